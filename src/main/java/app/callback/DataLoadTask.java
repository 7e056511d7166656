/*
 * Background job for MainActivity, chosen by kind. Kind 0 parses the bundled province and city
 * JSON assets into CityHolder.provinces and attaches each city to the province whose id equals its
 * key in the city file. Any other kind starts a version check through the activity's presenter,
 * which reports to a MainUpdateCallback. As a Runnable, it does its work on whatever thread runs
 * it.
 */
package app.callback;

import contract.InvitePresenter;
import data.CityHolder;
import app.util.AppUtils;
import com.almetia.app.utils.JsonUtils;

import com.almetia.app.activity.MainActivity;
import com.almetia.app.bean.CityData;
import com.almetia.app.bean.ProvinceBean;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 数据加载任务
 */
public final class DataLoadTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Provinces must be loaded first, because the city loop below searches
                // CityHolder.provinces.data for each city's province.
                CityHolder.provinces = JsonUtils.fromJson(JsonUtils.readAsset(activity, "province.json"), ProvinceBean.class);
                String cityJson = JsonUtils.readAsset(activity, "city.json");
                try {
                    // 按省份id把城市挂到对应省份下
                    JSONObject object = new JSONObject(cityJson);
                    // Each top-level key of city.json is a province id that maps to an array of
                    // objects with "id" and "name".
                    Iterator<String> iterator = object.keys();
                    while (iterator.hasNext()) {
                        String provinceId = iterator.next();
                        JSONArray jsonArray = object.getJSONArray(provinceId);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CityData data = new CityData();
                            data.id = jsonArray.getJSONObject(i).getString("id");
                            data.name = jsonArray.getJSONObject(i).getString("name");
                            Iterator<ProvinceBean.ProvinceData> provinceIterator = CityHolder.provinces.data.iterator();
                            ProvinceBean.ProvinceData province;
                            // Linear search for the first province whose id equals the key. If
                            // none matches, province ends up null and the city is dropped. For
                            // example, a key "11" with no province "11" loses all of its cities.
                            do {
                                if (!provinceIterator.hasNext()) {
                                    province = null;
                                    break;
                                }
                                province = provinceIterator.next();
                            } while (!provinceId.equals(province.id));
                            if (province != null) {
                                province.cities.add(data);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                InvitePresenter presenter = activity.presenter;
                int versionCode = AppUtils.getVersionCode(activity);
                String versionName = AppUtils.getVersionName(activity);
                MainUpdateCallback callback = new MainUpdateCallback(activity, 1);
                presenter.checkVersion(0, versionCode, versionName, callback, false);
                return;
            }
        }
    }

    public DataLoadTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
