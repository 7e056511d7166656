/*
 * Response wrapper whose data holds the blacklisted users.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Blacklist.
 */
public class BlacklistBean extends BaseBean {
    public BlacklistData data;

    public static class BlacklistData {
        private List<UserData> list;

        /**
         * Replaces a missing list with an empty one and keeps it, so callers can iterate and add
         * without null checks.
         */
        public List<UserData> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }
    }
}
