// Part of the stand-in for AMap's search service (com.amap.api.services), which only works
// against AMap's servers: the small list of places the stand-in answers from, shipped as the
// classpath resource com/amap/api/services/poisearch/places.json (stubs/resources). AMap's SDK
// has no such class; the location stand-in (com.amap.api.location) reads the address of a fix
// from the nearest place too.
package com.amap.api.services.poisearch;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceData {

    public final String id;
    public final String title;
    public final String type;
    public final String snippet;
    public final String province;
    public final String city;
    public final String cityCode;
    public final String adName;
    public final String adCode;
    public final String businessArea;
    public final double latitude;
    public final double longitude;
    public final String rating;

    private static List<PlaceData> places;

    private PlaceData(JSONObject o) {
        id = o.optString("id");
        title = o.optString("title");
        type = o.optString("type");
        snippet = o.optString("snippet");
        province = o.optString("province");
        city = o.optString("city");
        cityCode = o.optString("cityCode");
        adName = o.optString("adName");
        adCode = o.optString("adCode");
        businessArea = o.optString("businessArea");
        latitude = o.optDouble("lat");
        longitude = o.optDouble("lng");
        rating = o.optString("rating");
    }

    /**
     * Every place of the data file, in file order (empty if the file can't be read).
     */
    public static synchronized List<PlaceData> all() {
        if (places == null) {
            List<PlaceData> list = new ArrayList<>();
            try (InputStream in = PlaceData.class.getResourceAsStream("places.json")) {
                if (in != null) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    JSONArray array = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                    for (int i = 0; i < array.length(); i++) {
                        list.add(new PlaceData(array.getJSONObject(i)));
                    }
                }
            } catch (Exception e) {
                list.clear();
            }
            places = Collections.unmodifiableList(list);
        }
        return places;
    }

    /**
     * The place nearest to the point within maxMeters, or null.
     */
    public static PlaceData nearest(double latitude, double longitude, double maxMeters) {
        PlaceData best = null;
        double bestDistance = maxMeters;
        for (PlaceData place : all()) {
            double d = distance(latitude, longitude, place.latitude, place.longitude);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /**
     * Great-circle distance in metres.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000d;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
