package app.fragment;

import com.almetia.app.bean.CityData;
import com.almetia.app.bean.LocationBean;

import app.event.ValueCallback;
import data.CityHolder;

/**
 * One class serves three event bus topics. type 0 handles refresh, 1 handles city selection, and
 * anything else handles location. Each branch casts the posted value and throws ClassCastException
 * if it has another type.
 */
public final class PersonCardEventListener implements ValueCallback {
    public final int type;
    public final PersonCardFragment owner;

    @Override
    public void onValue(Object value) {
        switch (type) {
            case 0:
            {
                PersonCardFragment me = owner;
                Integer val = (Integer) value;
                // Restart paging from the first page before reloading.
                me.index = PersonCardFragment.DEFAULT_INDEX;
                me.loadData();
                return;
            }
            case 1:
            {
                PersonCardFragment me = owner;
                CityData val = (CityData) value;
                // A picked city only affects the same-city tab (flag 3).
                if (me.flag == 3) {
                    me.selectedCity = val;
                    me.index = PersonCardFragment.DEFAULT_INDEX;
                    me.loadData();
                }
                return;
            }
            default:
            {
                PersonCardFragment me = owner;
                LocationBean val = (LocationBean) value;
                // The location is stored for every tab. Only the nearby tab (flag 4) reloads, and
                // only when a current city is cached and its id differs from the location's city
                // code.
                me.location = val;
                if (me.flag == 4 && !CityHolder.cityBeforeFix.isEmpty()) {
                    if (!CityHolder.cityBeforeFix.id.equals(val.cityCode)) {
                        me.loadData();
                    }
                }
                return;
            }
        }
    }

    public PersonCardEventListener(PersonCardFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }
}
