/*
 * Response wrapper, extending BaseBean, whose data pairs a template string with a nested item
 * grouping title, profile, rights, forms, pay, agreement and contact sections. Each list field is
 * private behind a getter that creates and stores an empty ArrayList on first read when the field
 * is null. Callers can therefore iterate without null checks, and additions made through the
 * returned list stay in the object.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class BrokerInfoBean extends BaseBean {

    public BrokerInfoData data;

    public static class BrokerInfoData {

        public String template;
        public BrokerInfoItem data;
    }

    public static class BrokerInfoItem {

        public String title;
        public BrokerProfileData profile;
        public BrokerRightData rights;
        public String form1;
        public String form2;
        public String form4;
        public BrokerPayData pay;
        public BrokerAgreementData agreement;
        public BrokerContactData contact;

        /**
         * The agreement URL and link text appear both here as flat strings and inside the
         * agreement section; the two sets are independent fields.
         */
        public String agreement_url;
        public String agreement_link_text;
    }

    public static class BrokerAgreementData {

        public String url;
        public String link_text;
    }

    public static class BrokerContactData {

        public String title;

        private List<String> detail;

        public List<String> getDetail() {
            if (detail == null) {
                detail = new ArrayList<>();
            }
            return detail;
        }

        public void setDetail(List<String> detail) {
            this.detail = detail;
        }
    }

    public static class BrokerPayData {

        public String price;
        public String description;
        public String button;
    }

    public static class BrokerRightData {

        public String title;

        private List<List<String>> description;

        /**
         * Only the outer list is lazily created; inner lists come back exactly as stored, so an
         * element can itself be null.
         */
        public List<List<String>> getDescription() {
            if (description == null) {
                description = new ArrayList<>();
            }
            return description;
        }

        public void setDescription(List<List<String>> description) {
            this.description = description;
        }
    }

    /**
     * Profile section that extends UserData and adds a list of name/value pairs plus a comment
     * string.
     */
    public static class BrokerProfileData extends UserData {

        private List<BrokerDescriptionData> description;
        public String comment;

        public List<BrokerDescriptionData> getDescription() {
            if (description == null) {
                description = new ArrayList<>();
            }
            return description;
        }

        public void setDescription(List<BrokerDescriptionData> description) {
            this.description = description;
        }
    }

    public static class BrokerDescriptionData {

        public String name;
        public String value;
    }
}
