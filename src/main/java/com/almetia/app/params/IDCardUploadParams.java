/*
 * Request with name, idnum, frontid and backid strings.
 */
package com.almetia.app.params;

public class IDCardUploadParams extends HttpRequestParams {
    public String name;
    public String idnum;
    public String frontid;
    public String backid;
}
