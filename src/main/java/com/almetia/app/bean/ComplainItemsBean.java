/*
 * BaseBean response whose data holds a list of complaint items. Each item carries order, status,
 * time, refund and address text, two countdown values in seconds, a list of buttons (int type plus
 * name) and a list of responses (time, msg, comment). Every list sits behind a getter that creates
 * and stores an empty ArrayList when unset, so getComplains, getButtons and getResponse never
 * return null.
 */
package com.almetia.app.bean;

import com.almetia.netlib.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class ComplainItemsBean extends BaseBean {

    public ComplainItemsData data;

    public static class ComplainItemsData {
        private List<ComplainItem> complains;

        public List<ComplainItem> getComplains() {
            if (complains == null) {
                complains = new ArrayList<>();
            }
            return complains;
        }

        public void setComplains(List<ComplainItem> complains) {
            this.complains = complains;
        }
    }

    public static class ComplainItem {

        public int id;
        public String order_no;
        public int status;
        public String status_label;
        public String complain_by;
        public String shopname;
        public String create_time;
        public String start_time;
        public String type;
        public String refund_amount;
        public String address;
        public String comment;
        /**
         * Both expiry values are plain int seconds, for example 3600 for one hour; nothing in this
         * class counts them down.
         */
        public int response_expire_seconds;
        public int arbitrate_expire_seconds;

        /**
         * Setters accept null; the next getter call then replaces it with a fresh empty list.
         */
        private List<ComplainButton> buttons;
        private List<ComplainResponse> response;

        public List<ComplainButton> getButtons() {
            if (buttons == null) {
                buttons = new ArrayList<>();
            }
            return buttons;
        }

        public List<ComplainResponse> getResponse() {
            if (response == null) {
                response = new ArrayList<>();
            }
            return response;
        }

        public void setButtons(List<ComplainButton> buttons) {
            this.buttons = buttons;
        }

        public void setResponse(List<ComplainResponse> response) {
            this.response = response;
        }
    }

    public static class ComplainButton {

        public int type;
        public String name;
    }

    public static class ComplainResponse {

        public String time;
        public String msg;
        public String comment;
    }
}
