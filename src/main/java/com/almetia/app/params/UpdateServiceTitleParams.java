package com.almetia.app.params;

/**
 * Business title update.
 */
public class UpdateServiceTitleParams extends HttpRequestParams {
    public String title;
}
