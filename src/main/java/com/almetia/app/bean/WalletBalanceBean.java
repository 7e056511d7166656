/*
 * Response extending BaseBean whose data holds balance and max_withdraw_amount, both kept as
 * strings.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

public class WalletBalanceBean extends BaseBean{
    public WalletBalanceData data;

    public static class WalletBalanceData {
        public String balance;
        public String max_withdraw_amount;
    }
}
