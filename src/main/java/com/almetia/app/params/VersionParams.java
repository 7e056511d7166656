/*
 * Version check fields: the version code and name, plus a privacy int.
 */
package com.almetia.app.params;

/**
 * Version check.
 */
public class VersionParams extends HttpRequestParams {
    public int privacy;
    public int vercode;
    public String version;
}
