/*
 * Response wrapper whose data holds the follow or fan entries.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Follow and fan lists.
 */
public class FollowPersonsBean extends BaseBean {
    public FollowPersonsData data;

    public static class FollowPersonsData {
        private List<FollowPersonData> list;

        /**
         * Creates and keeps an empty list when none was parsed, so a missing array reads as zero
         * entries.
         */
        public List<FollowPersonData> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }
    }
}
