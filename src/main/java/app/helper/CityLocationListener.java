/*
 * Turns each AMap fix into a LocationBean and posts it on the app event bus under "location"; one
 * shared INSTANCE serves as the listener.
 */
package app.helper;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.almetia.app.bean.LocationBean;

import com.almetia.app.bus.AppDelegate;

public final class CityLocationListener implements AMapLocationListener {
    public static final CityLocationListener INSTANCE = new CityLocationListener();

    @Override
    public final void onLocationChanged(AMapLocation aMapLocation) {
        LocationBean bean = new LocationBean();
        // Fixes without an ad code, or with a zero latitude or longitude, are dropped, so no event
        // is posted for them.
        if (TextUtils.isEmpty(aMapLocation.getAdCode()) || aMapLocation.getLatitude() == 0 || aMapLocation.getLongitude() == 0) {
            return;
        }
        bean.cityCode = aMapLocation.getAdCode();
        bean.latitude = (float) aMapLocation.getLatitude();
        bean.longitude = (float) aMapLocation.getLongitude();
        bean.cityName = aMapLocation.getCity();
        AppDelegate.eventBusInstance.post("location", bean);
    }
}
