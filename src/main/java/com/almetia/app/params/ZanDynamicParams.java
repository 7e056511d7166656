package com.almetia.app.params;

/**
 * Trend endorsement: type 1 endorses, 2 takes it back.
 */
public class ZanDynamicParams extends HttpRequestParams {
    public int id;
    public int type;
}
