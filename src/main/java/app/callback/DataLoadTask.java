package app.callback;

import app.contract.InviteContract;
import app.data.RegionCache;
import app.request.InviteRequest;
import app.util.AppUtil;
import app.util.JsonUtil;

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
    /**
     * Kind 0 loads the region data from assets. Any other kind runs the update check.
     */
    public final int kind;
    public final MainActivity activity;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // Provinces must be loaded first, because each city is attached to its province
                // object below.
                RegionCache.provinces = JsonUtil.fromJson(JsonUtil.readAsset(activity, "province.json"), ProvinceBean.class);
                String cityJson = JsonUtil.readAsset(activity, "city.json");
                try {
                    // 按省份id把城市挂到对应省份下
                    JSONObject object = new JSONObject(cityJson);
                    // Each key in city.json is a province id, and it maps to an array of objects
                    // with "id" and "name".
                    Iterator iterator = object.keys();
                    while (iterator.hasNext()) {
                        String provinceId = iterator.next().toString();
                        JSONArray jsonArray = object.getJSONArray(provinceId);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CityData data = new CityData();
                            data.id = jsonArray.getJSONObject(i).getString("id");
                            data.name = jsonArray.getJSONObject(i).getString("name");
                            // The search restarts for every city. For example, 30 provinces and
                            // 300 cities can take up to 9,000 id comparisons.
                            Iterator<ProvinceBean.ProvinceData> provinceIterator = RegionCache.provinces.data.iterator();
                            ProvinceBean.ProvinceData province;
                            do {
                                if (!provinceIterator.hasNext()) {
                                    province = null;
                                    break;
                                }
                                province = provinceIterator.next();
                            } while (!provinceId.equals(province.id));
                            // Cities whose province id is not in province.json are dropped without
                            // notice.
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
                InviteContract presenter = activity.presenter;
                int versionCode = AppUtil.getVersionCode(activity);
                String versionName = AppUtil.getVersionName(activity);
                MainResultCallback callback = new MainResultCallback(activity, 1);
                ((InviteRequest) presenter).checkUpdate(0, versionCode, versionName, callback, false);
                return;
            }
        }
    }

    public DataLoadTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
