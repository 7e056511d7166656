/*
 * Response wrapper whose data holds the wallet bill entries.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallet bills.
 */
public class WalletItemsBean extends BaseBean {
    public WalletItemsData data;

    public static class WalletItemsData {
        private List<WalletData> list;

        /**
         * Creates and keeps an empty list when the response had none, so callers never receive
         * null.
         */
        public List<WalletData> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }
    }
}
