// Stand-in for AMap's place details (com.amap.api.services.poisearch), see PoiSearch.
package com.amap.api.services.poisearch;

public class PoiItemExtension {

    private String opentime;
    private String rating;

    public PoiItemExtension(String opentime, String rating) {
        this.opentime = opentime;
        this.rating = rating;
    }

    public String getmRating() {
        return rating;
    }
}
