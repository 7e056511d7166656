/*
 * Routes event-bus payloads into a PersonCardFragment, with type fixed at construction to say
 * which payload it expects. Type 0 means a refresh, 1 a chosen city, and any other value a
 * location. Each branch casts the value to its type, so posting the wrong payload on an event
 * throws ClassCastException.
 */
package app.fragment;

import com.almetia.app.bean.CityData;
import com.almetia.app.bean.LocationBean;

import app.event.ValueCallback;
import data.CityHolder;

public final class PersonCardEventListener implements ValueCallback {
    public final int type;
    public final PersonCardFragment owner;

    @Override
    public void onValue(Object value) {
        switch (type) {
            case 0:
            {
                // The refresh value is not used; any refresh restarts paging from the first page.
                Integer val = (Integer) value;
                owner.index = PersonCardFragment.DEFAULT_INDEX;
                owner.loadData();
                return;
            }
            case 1:
            {
                CityData val = (CityData) value;
                // A chosen city matters only for the same-city list (flag 3); other lists ignore
                // it.
                if (owner.flag == 3) {
                    owner.selectedCity = val;
                    owner.index = PersonCardFragment.DEFAULT_INDEX;
                    owner.loadData();
                }
                return;
            }
            default:
            {
                LocationBean val = (LocationBean) value;
                // The location is stored whatever the flag, so a later nearby load can use it.
                owner.location = val;
                // The nearby list (flag 4) reloads only when a pre-fix city is known and its id
                // differs from the new location's city code. Unlike the other branches, this one
                // does not reset index.
                if (owner.flag == 4 && !CityHolder.cityBeforeFix.isEmpty()) {
                    if (!CityHolder.cityBeforeFix.id.equals(val.cityCode)) {
                        owner.loadData();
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
