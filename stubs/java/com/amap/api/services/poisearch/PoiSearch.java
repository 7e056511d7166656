// Stand-in for AMap's place search (com.amap.api.services.poisearch), which only works against
// AMap's servers: it answers from the small place list shipped with the stand-in (PlaceData,
// places.json). A search keeps the places whose title, address, type or area contains the
// keyword, in the query's city when the city limit is on, within the bound's radius when a bound
// is set (nearest to its centre first, with the distance filled in). A category no place carries
// is ignored rather than emptying the list. Results arrive on the main thread, code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;
        private boolean cityLimit;
        private boolean distanceSort = true;
        private String extensions = "base";

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        public void setExtensions(String extensions) {
            this.extensions = extensions;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws AMapException {
        if (context == null) {
            throw new AMapException("context is null");
        }
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final SearchBound b = bound;
        final OnPoiSearchListener l = listener;
        final PoiResult result = search(q, b);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }

    private static PoiResult search(Query q, final SearchBound b) {
        List<PlaceData> matches = new ArrayList<>();
        String keyword = q == null ? null : q.query;
        for (PlaceData place : PlaceData.all()) {
            if (!TextUtils.isEmpty(keyword) && !contains(place, keyword)) {
                continue;
            }
            if (q != null && q.cityLimit && !TextUtils.isEmpty(q.city) && !inCity(place, q.city)) {
                continue;
            }
            if (b != null && b.center != null && distance(place, b.center) > b.radiusInMeters) {
                continue;
            }
            matches.add(place);
        }
        if (q != null && !TextUtils.isEmpty(q.category)) {
            List<PlaceData> ofCategory = new ArrayList<>();
            for (PlaceData place : matches) {
                if (place.type.contains(q.category)) {
                    ofCategory.add(place);
                }
            }
            if (!ofCategory.isEmpty()) {
                matches = ofCategory;
            }
        }
        if (b != null && b.center != null && (q == null || q.distanceSort)) {
            Collections.sort(matches, new Comparator<PlaceData>() {
                @Override
                public int compare(PlaceData p1, PlaceData p2) {
                    return Double.compare(distance(p1, b.center), distance(p2, b.center));
                }
            });
        }
        int pageSize = q == null || q.pageSize <= 0 ? 20 : q.pageSize;
        int pageNum = q == null || q.pageNum < 1 ? 1 : q.pageNum;
        int from = Math.min(matches.size(), (pageNum - 1) * pageSize);
        int to = Math.min(matches.size(), from + pageSize);
        ArrayList<PoiItem> items = new ArrayList<>();
        for (PlaceData place : matches.subList(from, to)) {
            PoiItem item = new PoiItem(place.id, new LatLonPoint(place.latitude, place.longitude), place.title, place.snippet);
            item.setCityName(place.city);
            item.setAdName(place.adName);
            item.setAdCode(place.adCode);
            item.setBusinessArea(place.businessArea);
            if (b != null && b.center != null) {
                item.setDistance((int) Math.round(distance(place, b.center)));
            }
            if (q != null && "all".equals(q.extensions)) {
                item.setPoiExtension(new PoiItemExtension("", place.rating));
            }
            items.add(item);
        }
        return new PoiResult(items);
    }

    private static boolean contains(PlaceData place, String keyword) {
        return place.title.contains(keyword) || place.snippet.contains(keyword)
                || place.type.contains(keyword) || place.businessArea.contains(keyword)
                || place.adName.contains(keyword);
    }

    /**
     * The city is a name ("北京", "北京市"), a city code ("010") or an area code ("110000" for a
     * province, "440300" for a city, "110101" for a district).
     */
    private static boolean inCity(PlaceData place, String city) {
        if (city.matches("\\d{6}")) {
            String prefix = city.endsWith("0000") ? city.substring(0, 2) : city.endsWith("00") ? city.substring(0, 4) : city;
            return place.adCode.startsWith(prefix);
        }
        return place.city.contains(city) || city.contains(place.city) || city.equals(place.cityCode);
    }

    private static double distance(PlaceData place, LatLonPoint center) {
        return PlaceData.distance(center.getLatitude(), center.getLongitude(), place.latitude, place.longitude);
    }
}
