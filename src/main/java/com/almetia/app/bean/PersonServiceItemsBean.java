/*
 * Holder, not a BaseBean, whose data groups a notice string list with three ServiceItemData lists:
 * all, listed and unlisted options. Each list is private behind a getter that creates and stores
 * an empty ArrayList when unset, so none of the four getters returns null.
 */
package com.almetia.app.bean;

import java.util.ArrayList;
import java.util.List;

public class PersonServiceItemsBean {

    public PersonServiceItemsData data;

    public static class PersonServiceItemsData {

        private List<String> notice;

        /**
         * The three option lists are stored independently; nothing here keeps the listed and
         * unlisted lists in step with the all list.
         */
        private List<ServiceItemData> options_all;
        private List<ServiceItemData> options_listed;
        private List<ServiceItemData> options_unlisted;

        public List<String> getNotice() {
            if (notice == null) {
                notice = new ArrayList<>();
            }
            return notice;
        }

        public List<ServiceItemData> getOptions_all() {
            if (options_all == null) {
                options_all = new ArrayList<>();
            }
            return options_all;
        }

        public List<ServiceItemData> getOptions_listed() {
            if (options_listed == null) {
                options_listed = new ArrayList<>();
            }
            return options_listed;
        }

        public List<ServiceItemData> getOptions_unlisted() {
            if (options_unlisted == null) {
                options_unlisted = new ArrayList<>();
            }
            return options_unlisted;
        }

        /**
         * Passing null is allowed; the matching getter then builds a new empty list on its next
         * call.
         */
        public void setNotice(List<String> notice) {
            this.notice = notice;
        }

        public void setOptions_all(List<ServiceItemData> options_all) {
            this.options_all = options_all;
        }

        public void setOptions_listed(List<ServiceItemData> options_listed) {
            this.options_listed = options_listed;
        }

        public void setOptions_unlisted(List<ServiceItemData> options_unlisted) {
            this.options_unlisted = options_unlisted;
        }
    }
}
