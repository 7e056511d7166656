/*
 * BaseBean response whose data holds a refund title, a maximum refund string and a lazily created
 * list of reason options that never comes back null.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ComplainReasonBean extends BaseBean {

    public ComplainReasonData data;

    public static class ComplainReasonData {

        public String refund_title;
        public String max_refund;
        private List<ComplainReasonItem> options;

        public List<ComplainReasonItem> getOptions() {
            if (options == null) {
                options = new ArrayList<>();
            }
            return options;
        }

        public void setOptions(List<ComplainReasonItem> options) {
            this.options = options;
        }
    }

    public static class ComplainReasonItem {

        public int type;
        public String name;
        public int set_refund;

        /**
         * Defaults to false; nothing in this class changes it, unlike the other option fields,
         * which carry type, name and set_refund values.
         */
        public boolean isSel;
    }
}
