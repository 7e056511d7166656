/*
 * Lets the user pick a place from an AMap point-of-interest search. Typing in the delayed-response
 * search box or picking a city via SelectCityActivity rebuilds the query and searches around the
 * stored location, or around 0,0 while that is null. Location events arrive through the app event
 * bus, registered under "location" in initViews and unregistered in onDestroy, and onLocation
 * searches around the reported point with the current query. Each asynchronous search reports to
 * onPoiSearched, which puts the results in the adapter.
 */
package com.almetia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.almetia.app.R;
import com.almetia.app.bean.CityData;
import com.almetia.app.bean.LocationBean;
import com.almetia.components.view.InputDelayRespondEditText;

import java.util.List;

import app.adapter.PoiAdapter;
import app.callback.BaseTitleActivity;
import app.callback.CallbackDispatcher;
import app.callback.MultiActionCallback;
import app.listener.LocationCallback;
import app.event.ValueCallback;
import com.almetia.app.bus.AppDelegate;

public class MyLocationActivity extends BaseTitleActivity implements PoiSearch.OnPoiSearchListener, LocationCallback {


    public RecyclerView recyclerView;
    public PoiAdapter adapter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_location;
    }

    @Override
    public String getTitleText() {
        return "选择地点";
    }

    public PoiSearch.Query searchQuery;
    public PoiSearch poiSearch;
    public LocationBean location;
    public CityData cityData = new CityData();
    public String city;
    public String keyword;
    public TextView positionView;
    public ValueCallback<LocationBean> locationListener;

    @Override
    public void initViews() {
        super.initViews();

        recyclerView = findViewById(R.id.listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new PoiAdapter(this, recyclerView);
        adapter.itemClickListener = new CallbackDispatcher(this);
        locationListener = new MultiActionCallback(this);
        recyclerView.setAdapter(adapter);
        ((InputDelayRespondEditText) findViewById(R.id.searchView)).setRespondListener(new InputDelayRespondEditText.OnRespondListener() {
            @Override
            public void onRespond(CharSequence text) {
                // A null text gives a null keyword, which searchNearby treats like an empty one
                // and searches by area.
                keyword = text == null ? null : text.toString();
                buildQuery();
                if (location == null) {
                    searchNearby(0.0F, 0.0F);
                } else {
                    searchNearby(location.longitude, location.latitude);
                }
            }
        });

        positionView = findViewById(R.id.tv_position);
        positionView.setOnClickListener(this);
        try {
            // searchQuery is still null at this point; searchNearby sets the current query on
            // poiSearch before each search. If construction throws, poiSearch stays null and every
            // later search is skipped.
            poiSearch = new PoiSearch(this, searchQuery);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        AppDelegate.eventBusInstance.register("location", locationListener);
    }

    @Override
    public void onLocation(float longitude, float latitude) {
        searchNearby(longitude, latitude);
    }

    @Override
    public void readArguments(Bundle bundle) {
        // The value stored under "type" is kept in city, which buildQuery passes as the query's
        // second argument.
        city = bundle.getString("type");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                // The request code used when opening SelectCityActivity in onClick.
                case MainActivity.REQUEST_SELECT_CITY: {
                    // getExtras() is read without a null check, so the result Intent must carry
                    // extras.
                    cityData.id = data.getExtras().getString("id");
                    cityData.name = data.getExtras().getString("value");
                    positionView.setText(cityData.name);
                    // buildQuery limits the search to the chosen city.
                    buildQuery();
                    if (location == null) {
                        searchNearby(0.0F, 0.0F);
                    } else {
                        searchNearby(location.longitude, location.latitude);
                    }
                } break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch(v.getId()){
            case R.id.tv_position: {
                // The chosen city comes back in onActivityResult under the same request code.
                BaseActivity.startActivityForResult(this, SelectCityActivity.class, MainActivity.REQUEST_SELECT_CITY, null);
            } break;
            default:break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering with the same key and listener object stops bus events from reaching this
        // finished activity.
        AppDelegate.eventBusInstance.unregister("location", locationListener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public List<PoiItem> poiItems = null;
    @Override
    public void onPoiSearched(PoiResult poiResult, int resultCode) {
        // Each search result replaces the whole list rather than appending; a failed search keeps
        // the list as it is.
        if (resultCode != AMapException.CODE_AMAP_SUCCESS || poiResult == null) return;
        poiItems = poiResult.getPois();
        adapter.setItems(poiItems);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int resultCode) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void buildQuery() {
        // AMap's Query takes keyword, category and city in that order, so city goes in as the
        // category and cityData.name as the city; cityData.name stays null until a city is picked.
        searchQuery = new PoiSearch.Query(keyword, city, cityData.name);
        // Only the first page of up to 100 results is requested, limited to the chosen city,
        // nearest first, with full details.
        searchQuery.setPageSize(100);
        searchQuery.setPageNum(0);
        searchQuery.setCityLimit(true);
        searchQuery.setDistanceSort(true);
        searchQuery.setExtensions("all");
    }

    public final void searchNearby(float lng, float lat) {
        if (poiSearch == null){
            return;
        }
        poiSearch.setQuery(searchQuery);
        // Without a keyword, restrict the search to 50 km around the given point
        if(TextUtils.isEmpty(keyword)) {
            // LatLonPoint takes latitude first, while this method takes longitude first, hence the
            // swapped order.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), 50000));
        } else {
            // With a keyword the bound is cleared, so the search covers the whole city instead of
            // a radius.
            poiSearch.setBound(null);
        }

        // Results arrive asynchronously in onPoiSearched.
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

}
