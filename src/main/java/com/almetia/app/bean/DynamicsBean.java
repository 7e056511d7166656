/*
 * Response wrapper whose data holds the trend items.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Trend list.
 */
public class DynamicsBean extends BaseBean {
    public DynamicsData data;

    public static class DynamicsData {
        private List<DynamicData> list;

        /**
         * A null list from the response becomes a stored empty list, so the same list object is
         * returned on every later call.
         */
        public List<DynamicData> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }
    }
}
