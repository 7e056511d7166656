/*
 * Fields sent to update a service item, with its listing and default flags as ints.
 */
package com.almetia.app.params;

/**
 * Service item update.
 */
public class ServiceItemSetParams extends HttpRequestParams {
    public int id;
    public String name;
    public String price;
    public int list_status;
    public int is_default;
}
