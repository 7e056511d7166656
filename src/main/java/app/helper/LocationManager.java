/*
 * Gets a one-shot, high-accuracy AMap fix, caches it in the "location" preferences and passes it
 * on. locate() first fills location from that cache, then builds the client through initClient()
 * if needed and starts it; initClient() attaches listener and calls locate() again. When a
 * successful fix with a city code arrives, listener writes the preferences, stops the client,
 * replaces location, calls every non-null callback with longitude and latitude, and posts the bean
 * on the event bus. context and callbacks are set by the one-argument constructor.
 */
package app.helper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.almetia.app.bean.LocationBean;

import app.util.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

import com.almetia.app.bus.AppDelegate;
import app.listener.LocationCallback;

/**
 * 定位管理
 */
public class LocationManager {
    /**
     * Used both to build the AMap client and to read and write the preference cache.
     */
    public Context context;

    public AMapLocationClient client = null;

    public AMapLocationClientOption clientOption = null;

    /**
     * Callbacks keyed by string, each given the longitude and latitude of a new fix; only the
     * Context constructor creates this map.
     */
    public HashMap<String, LocationCallback> callbacks;

    /**
     * Latest known position: the cached one after locate(), replaced by a fresh bean when a fix
     * succeeds.
     */
    public LocationBean location;

    public static LocationManager instance;

    public LocationManager() {}

    public LocationManager(Context context) {
        this.context = context;
        callbacks = new HashMap<>();
    }

    /**
     * 高德定位回调
     */
    public AMapLocationListener listener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if(aMapLocation != null){
                // An error code of 0 marks a successful fix; any other code only logs the code and
                // message and leaves the cache, location and callbacks untouched.
                if (aMapLocation.getErrorCode() == 0) {
                    //可在其中解析amapLocation获取相应内容。
                    int locationType = aMapLocation.getLocationType();
                    float longitude = (float) aMapLocation.getLongitude();
                    float latitude = (float) aMapLocation.getLatitude();
                    float accuracy = aMapLocation.getAccuracy();
                    String address = aMapLocation.getAddress();
                    String country = aMapLocation.getCountry();
                    String province = aMapLocation.getProvince();
                    String city = aMapLocation.getCity();
                    String district = aMapLocation.getDistrict();
                    String street = aMapLocation.getStreet();
                    String streetNum = aMapLocation.getStreetNum();
                    String cityCode = aMapLocation.getCityCode();
                    // A fix without a city code returns before anything is cached, the client is
                    // stopped or anyone is notified.
                    if (cityCode == null || cityCode.length() == 0) {
                        return;
                    }
                    String adCode = aMapLocation.getAdCode();
                    String aoiName = aMapLocation.getAoiName();
                    String buildingId = aMapLocation.getBuildingId();
                    String floor = aMapLocation.getFloor();
                    int gpsAccuracyStatus = aMapLocation.getGpsAccuracyStatus();
                    //存储数据
                    PreferenceUtils.put(context,"location","lon",longitude);
                    // Of the keys written in this block, locate() reads back only adcode, city,
                    // lat and lon; the others are stored but not read in this class.
                    PreferenceUtils.put(context,"location","lat",latitude);
                    PreferenceUtils.put(context,"location","district",district);
                    PreferenceUtils.put(context,"location","aoiname",aoiName);
                    PreferenceUtils.put(context,"location","address",address);
                    PreferenceUtils.put(context,"location","city",city);
                    PreferenceUtils.put(context,"location","citycode",cityCode);
                    PreferenceUtils.put(context,"location","adcode",adCode);
                    PreferenceUtils.put(context,"location","province",province);
                    //停止定位
                    client.stopLocation();

                    // Diagnostic line only: the fix's fields joined with "-", with a "-街道" label
                    // before the street; nothing reads it back.
                    StringBuffer sb = new StringBuffer();
                    sb.append(locationType + "").append("-")
                            .append(latitude).append("-")
                            .append(longitude).append("-")
                            .append(accuracy).append("-")
                            .append(address).append("-")
                            .append(country).append("-")
                            .append(province).append("-")
                            .append(city).append("-")
                            .append(district).append("-街道")
                            .append(street).append("-")
                            .append(streetNum).append("-")
                            .append(cityCode).append("-")
                            .append(adCode).append("-")
                            .append(aoiName).append("-")
                            .append(buildingId).append("-")
                            .append(floor).append("-")
                            .append(gpsAccuracyStatus);
                    Log.d("AMapLocation", sb.toString());

                    LocationBean bean = new LocationBean();
                    // The bean takes the ad code, which the "adcode" preference keeps for the bean
                    // that locate() rebuilds from the cache.
                    bean.cityCode = adCode;
                    bean.latitude = latitude;
                    bean.longitude = longitude;
                    bean.cityName = city;
                    //通知位置改变
                    location = bean;
                    // location is assigned before the callbacks run and the event is posted, so
                    // any of them reading this manager sees the new bean; entries with null values
                    // are skipped.
                    for (Map.Entry<String, LocationCallback> entry : callbacks.entrySet()) {
                        if (entry.getValue() != null) {
                            entry.getValue().onLocation(longitude, latitude);
                        }
                    }
                    // Posts under the same "location" key and LocationBean type that
                    // CityLocationListener uses.
                    AppDelegate.eventBusInstance.post("location", bean);
                } else {
                    //定位失败:
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * 开始定位
     */
    public final void locate() {
        //从缓存读取数据
        location = new LocationBean();
        // Reads the cached fix first so location holds a value before any new fix arrives; each
        // read passes its own default, 0f for the coordinates.
        location.cityCode = (String) PreferenceUtils.get(context, "location", "adcode", "11000");
        location.cityName = (String) PreferenceUtils.get(context, "location", "city", "北京市");
        // The casts expect lat and lon stored as Float and adcode and city as String, matching the
        // types the listener writes.
        location.latitude = (Float) PreferenceUtils.get(context, "location", "lat", 0f);
        location.longitude = (Float) PreferenceUtils.get(context, "location", "lon", 0f);
        if (TextUtils.isEmpty(location.cityCode)) {
            // On the first call, initClient() calls locate() again. That inner call finds the
            // client set and starts it, and then this outer call starts it a second time.
            // Exceptions are only printed; if construction failed, client is still null and
            // nothing is started.
            if (client == null) {
                try {
                    initClient();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //启动定位
            if (client != null) client.startLocation();
        } else {
            // Builds the client the same way as the branch above when none exists, then starts it.
            if (client == null) {
                try {
                    initClient();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //启动定位
            if (client != null) client.startLocation();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 200);
        }
    }

    /**
     * 初始化client
     */
    public final void initClient() throws Exception {
        // The listener is attached and the option applied before the call to locate() at the end,
        // so the client is fully set up when it starts.
        client = new AMapLocationClient(context);
        client.setLocationListener(listener);
        // The options ask for an address with the fix, high-accuracy mode, and a single fix that
        // is the latest one available.
        clientOption = new AMapLocationClientOption();
        //是否需要详细地址
        clientOption.setNeedAddress(true);
        //高精度模式
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //是否单次定位
        clientOption.setOnceLocation(true);
        //请求最新的一次定位信息
        clientOption.setOnceLocationLatest(true);
        client.setLocationOption(clientOption);

        // client is already non-null here, which is what keeps the inner locate() from calling
        // initClient() yet again.
        locate();
    }

}
