/*
 * Response wrapper whose data holds the invitation items.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Invitation list.
 */
public class InviteItemsBean extends BaseBean {
    public InviteItemsData data;

    public static class InviteItemsData {
        private List<InviteItemData> list;

        /**
         * Substitutes a stored empty list for a missing one, so callers never receive null and
         * their additions persist.
         */
        public List<InviteItemData> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }
    }
}
