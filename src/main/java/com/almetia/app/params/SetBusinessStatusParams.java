package com.almetia.app.params;

/**
 * Business switch: 1 on, 0 off.
 */
public class SetBusinessStatusParams extends HttpRequestParams {
    public int is_enable;
}
