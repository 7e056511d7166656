// Stand-in for AMap's search service error (com.amap.api.services.core), see poisearch.PoiSearch.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
