package com.almetia.app.params;

/**
 * Service item list: only the common fields.
 */
public class ServiceItemsParams extends HttpRequestParams {
}
