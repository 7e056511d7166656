package data;

import com.almetia.app.bean.CityData;
import com.almetia.app.bean.ProvinceBean;

/**
 * Process-wide region cache: the chosen or located city, and the province/city table that
 * DataLoadTask loads from the assets province.json and city.json.
 */
public final class CityHolder {

    public static CityData currentCity = new CityData();

    /**
     * The cached city as it was before the latest location fix: CityLocationCallback updates the
     * cache before the pages' own "location" callbacks run, so they compare against this one.
     */
    public static CityData cityBeforeFix = new CityData();

    public static ProvinceBean provinces = new ProvinceBean();

    private CityHolder() {
    }
}
