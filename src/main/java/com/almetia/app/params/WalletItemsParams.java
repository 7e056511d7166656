package com.almetia.app.params;

/**
 * Wallet bills: number is the cursor, null on the first page.
 */
public class WalletItemsParams extends HttpRequestParams {
    public String number;
    public int perpage;
}
