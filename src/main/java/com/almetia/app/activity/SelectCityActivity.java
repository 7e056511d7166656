/*
 * Shows every city from CityHolder.provinces as one sorted list with a letter index bar, and the
 * current city above it. Municipalities become single entries built from their province data,
 * other provinces contribute their city lists, and letterIndex maps each pinyin key to its first
 * position after sorting. One CityPickListener handles letter touches and another handles row
 * clicks. Tapping the current city returns its name and id as the result.
 */
package com.almetia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;

import com.almetia.app.R;
import com.almetia.app.bean.CityData;
import com.almetia.app.bean.ProvinceBean;
import com.almetia.components.view.PinYinWidget;

import data.CityHolder;
import app.util.PinYinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.adapter.CityAdapter;
import app.callback.BaseTitleActivity;
import app.callback.CityComparator;
import app.callback.CityPickListener;

public class SelectCityActivity extends BaseTitleActivity {

	public RecyclerView cityRecycler;
	public CityAdapter cityAdapter;
	public TextView currentCityText;
	public List<CityData> cityList;
	/**
	 * Keyed by whatever PinYinUtil.toPinYin returns, with "C" forced for names starting with 重;
	 * each value is a position in the sorted cityList.
	 */
	public HashMap<String, Integer> letterIndex;

	@Override
	public String getTitleText() {
		return getString(R.string.title_select_city);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_select_city;
	}

	@Override
	public void initViews() {
		super.initViews();

		cityList = new ArrayList<>();
		letterIndex = new HashMap<>();

		cityRecycler = (RecyclerView)findViewById(R.id.cityview);
		PinYinWidget pinYinView = (PinYinWidget)findViewById(R.id.pinyinview);
		pinYinView.setOnTouchingLetterChangedListener(new CityPickListener(this));
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		cityRecycler.setLayoutManager(layoutManager);

		cityAdapter = new CityAdapter(this, cityRecycler);
		cityAdapter.itemClickListener = new CityPickListener(this);
		cityRecycler.setAdapter(cityAdapter);

		currentCityText = (TextView)findViewById(R.id.tv_curcity);
		currentCityText.setText(CityHolder.currentCity.name);
		currentCityText.setOnClickListener(this);

		cityList.clear();
		for(ProvinceBean.ProvinceData datum : CityHolder.provinces.data) {
			if(datum.isMunicipality) {
				// A municipality is listed as one city that carries the province's id and name,
				// instead of its cities list.
				CityData data = new CityData();
				data.id = datum.id;
				data.name = datum.name;
				cityList.add(data);
			}
			else
				cityList.addAll(datum.cities);
		}

		// Sorting must come before indexing, because the stored positions refer to the sorted
		// list.
		Collections.sort(cityList, CityComparator.INSTANCE);

		// first position of each initial letter, used by the letter index bar
		letterIndex.clear();
		for(int i = 0; i < cityList.size(); i++) {
			CityData cityData = cityList.get(i);
			String pinyin = PinYinUtil.toPinYin(cityData.name);
			// Names starting with 重 are indexed under "C", whatever toPinYin returns.
			if(cityData.name.startsWith("重"))
				pinyin = "C";
			// Only the first position for each key is kept: with sorted keys A, B, B, key B maps
			// to 1.
			if(letterIndex.get(pinyin) == null)
				letterIndex.put(pinyin, i);
		}
		cityAdapter.setItems(cityList);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
			case R.id.tv_curcity:
				// An empty current city produces no result and leaves the screen open.
				if(CityHolder.currentCity.isEmpty()) return;

				Intent intent = new Intent();
				intent.putExtra("value", CityHolder.currentCity.name);
				intent.putExtra("id", CityHolder.currentCity.id);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}

	/**
	 * Smooth scroller that aligns its target item with the top of the list rather than the nearest
	 * edge.
	 */
	public class CityScroller extends LinearSmoothScroller {
		public CityScroller(Context context) {
			super(context);
		}

		@Override
		public int getVerticalSnapPreference() {
			return SNAP_TO_START;
		}
	}
}
