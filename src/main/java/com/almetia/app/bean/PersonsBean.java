/*
 * Response wrapper whose data holds the user list plus the is_allow_business int sent alongside
 * it.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * User lists (search, nearby).
 */
public class PersonsBean extends BaseBean {
    public PersonsData data;

    public static class PersonsData {
        private List<PersonData> list;
        public int is_allow_business;

        /**
         * A missing list becomes a stored empty list, so callers never see null; is_allow_business
         * is unaffected.
         */
        public List<PersonData> getList() {
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        }
    }
}
