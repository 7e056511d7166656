/*
 * Request whose own fields are all strings, so unset ones stay null and are left out of the
 * signature.
 */
package com.almetia.app.params;

public class CommonParams extends HttpRequestParams{
    public String touid;
    public String type;
    public String verify_code;
    public String id;
    public String is_enable;// 是否开启及关闭功能开关
    public String limit;
}
