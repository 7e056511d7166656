/*
 * Withdrawal request field: the amount is kept as text, not as a number.
 */
package com.almetia.app.params;

/**
 * Wallet withdrawal.
 */
public class WithDrawParams extends HttpRequestParams {
    public String amount;
}
