package com.almetia.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.almetia.app.R;

import app.callback.BaseTitleActivity;

/**
 * 邀约地点：显示经纬度。AMap's MapView needs native code that is not loaded here, so the place is
 * shown as text. Extras: "lng", "lat" (float).
 */
public class MapActivity extends BaseTitleActivity {

    public float longitude;
    public float latitude;
    public TextView positionText;

    @Override
    public String getTitleText() {
        return getString(R.string.title_map);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    public void readArguments(Bundle bundle) {
        longitude = bundle.getFloat("lng");
        latitude = bundle.getFloat("lat");
    }

    @Override
    public void initViews() {
        super.initViews();

        positionText = (TextView) findViewById(R.id.tv_position);
        positionText.setText(String.format("经度：%s\n纬度：%s", longitude, latitude));
    }
}
