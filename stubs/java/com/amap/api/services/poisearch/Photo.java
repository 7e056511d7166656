// Stand-in for AMap's place photo (com.amap.api.services.poisearch), see PoiSearch.
package com.amap.api.services.poisearch;

public class Photo {

    private String title;
    private String url;

    public Photo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
