/*
 * Holds one shared set of context, AMap client and option fields in a static instance; the fields
 * start unset.
 */
package app.helper;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

public class LocationHolder {
    public static LocationHolder instance = new LocationHolder();
    public Context context;
    public AMapLocationClient client;
    public AMapLocationClientOption clientOption = null;
}
