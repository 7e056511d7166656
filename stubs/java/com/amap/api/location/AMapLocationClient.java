// Stand-in for AMap's location client (com.amap.api.location), which only works against AMap's
// servers: here the device's location comes from Android's LocationManager.
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {
    private static boolean privacyAgreed;

    public static void updatePrivacyAgree(Context context, boolean agree) {
        privacyAgreed = agree;
    }

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }
}
