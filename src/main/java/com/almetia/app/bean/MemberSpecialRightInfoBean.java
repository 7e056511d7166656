/*
 * BaseBean response whose data extends UserData with two titles, an icon list and a list of
 * service offers. Each offer holds price, remark and agreement strings, status ints, remaining-day
 * values and its own list of rights made of icon, name and description. All three lists are
 * private and read through getters that lazily create and store an empty ArrayList, so getIcons,
 * getServices and getRights never return null.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class MemberSpecialRightInfoBean extends BaseBean {

    public MemberSpecialRightInfoData data;

    public static class MemberSpecialRightInfoData extends UserData {

        public String title1;
        public String title2;

        private List<String> icons;
        private List<SpecialRightServiceItemData> services;

        public List<String> getIcons() {
            if (icons == null) {
                icons = new ArrayList<>();
            }
            return icons;
        }

        public List<SpecialRightServiceItemData> getServices() {
            if (services == null) {
                services = new ArrayList<>();
            }
            return services;
        }

        public void setIcons(List<String> icons) {
            this.icons = icons;
        }

        public void setServices(List<SpecialRightServiceItemData> services) {
            this.services = services;
        }
    }

    public static class SpecialRightServiceItemData {

        public String name;
        public String price;
        public String price_remarks;
        public String remarks;
        public String button_name;
        public int is_expired;
        public int is_in_service;
        public String expire_date_msg;
        public String unbought_remarks;
        public String duration;
        /**
         * Remaining days come both as an int and as a ready-made service_left_days_name string;
         * the class keeps them independently and derives neither from the other.
         */
        public int service_left_days;
        public String service_left_days_name;
        public String service_time;
        public String agreement_link_text;
        public String agreement_url;

        private List<ServiceItemRightItem> rights;

        public List<ServiceItemRightItem> getRights() {
            if (rights == null) {
                rights = new ArrayList<>();
            }
            return rights;
        }

        public void setRights(List<ServiceItemRightItem> rights) {
            this.rights = rights;
        }
    }

    public static class ServiceItemRightItem {

        public String icon;
        public String name;
        public String description;
    }
}
