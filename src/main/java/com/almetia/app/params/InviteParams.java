/*
 * Invite request with coordinates as strings, place, option, comment, type, target user, times,
 * shop, district, quantity and location type; every unset int field is still signed as 0.
 */
package com.almetia.app.params;

public class InviteParams extends HttpRequestParams {
    public String lng;
    public String lat;
    public String meetplace;// 邀约地点
    public int option_id;// 邀约项目的id
    public String comment;// 附加说明
    public int type;// 邀约类型
    public int touid;// 邀约对象
    public int meettime;// 邀约时间
    public int endtime;// 结束时间
    public String shopname;// 店铺名字
    public int biz_start_time;
    public int district;
    public int quantity;
    public int location_type;// 地点类型
}
