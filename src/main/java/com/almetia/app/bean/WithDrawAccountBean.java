/*
 * Response extending BaseBean whose data wraps a list of serializable withdraw accounts, each with
 * a name, an account string, an int type and an is_default flag.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WithDrawAccountBean extends BaseBean {
    public WithDrawAccountData data;

    public static class WithDrawAccountData {
        private List<WidthDrawAccountItem> accounts;

        /**
         * Never returns null: a null list is replaced by a new empty one stored in the field, so
         * items added to the result persist.
         */
        public List<WidthDrawAccountItem> getAccounts() {
            if (accounts == null) {
                accounts = new ArrayList<>();
            }
            return accounts;
        }

        public void setAccounts(List<WidthDrawAccountItem> accounts) {
            this.accounts = accounts;
        }
    }

    public static class WidthDrawAccountItem implements Serializable {
        public String name;
        public String account;
        public int type;
        public int is_default;
    }
}
