/*
 * Extends UserData with the full set of invite detail fields: payment strings, times, an address
 * with lat and lng kept as strings, type and state codes with their names, complaint and notice
 * texts, bonus remarks and an order number. The two list fields are private and are created empty
 * on the first getter call when unset.
 */
package com.almetia.app.bean;

import java.util.ArrayList;
import java.util.List;

public class InviteDetailData extends UserData {

    public String uid_a_pay;
    public String uid_b_get;
    public String uid_b_get_sp;
    public String start_time;
    public String biz_start_time;
    public String address;
    public String lat;
    public String lng;
    public int quantity;
    public String shopname;
    public String option_name;
    public int type;
    public String type_name;
    public int state;
    public String state_name;
    public int is_inviter;
    public String end_time;
    public String comment;
    public int is_allow_complain;
    public String cancel_warning;
    public String notice;
    public BonusRemarksData bonus_remarks;
    public String order_no;
    public int id;
    public int countdown_time;

    /**
     * Unlike the public fields, these lists are never null through their getters; a null passed to
     * a setter is replaced on the next read.
     */
    private List<PriceRemarksData> price_remarks;
    private List<String> process;

    public List<PriceRemarksData> getPrice_remarks() {
        if (price_remarks == null) {
            price_remarks = new ArrayList<>();
        }
        return price_remarks;
    }

    public List<String> getProcess() {
        if (process == null) {
            process = new ArrayList<>();
        }
        return process;
    }

    public void setPrice_remarks(List<PriceRemarksData> price_remarks) {
        this.price_remarks = price_remarks;
    }

    public void setProcess(List<String> process) {
        this.process = process;
    }
}
