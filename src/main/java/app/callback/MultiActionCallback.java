/*
 * One value callback serving several screens and fragments. Each constructor records its target
 * and a kind number, and onValue casts the target back by that kind and runs its action. Kinds 0
 * and 2 finish their activity, 1 toggles the right title view, and 3 applies a first location fix.
 * Kind 4 reloads personal info, 6 reloads the dynamic list, and 7 reloads service items.
 */
package app.callback;

import android.view.View;

import com.almetia.app.activity.AccountSafeActivity;
import com.almetia.app.activity.InviteDetailActivity;
import com.almetia.app.activity.LoginActivity;
import com.almetia.app.activity.MyLocationActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import com.almetia.app.bean.CityData;
import com.almetia.app.bean.LocationBean;

import app.adapter.PoiAdapter;
import app.fragment.DynamicListFragment;
import app.fragment.ServiceItemsFragment;
import app.event.ValueCallback;


public final class MultiActionCallback implements ValueCallback {
  /**
   * Set only by the constructors, to 0, 1, 2, 3, 4, 6 or 7. It decides how target is cast in
   * onValue.
   */
  public final int kind;

  public final Object target;

  public MultiActionCallback(AccountSafeActivity accountSafeActivity) {
    this.kind = 0;
    this.target = accountSafeActivity;
  }

  public MultiActionCallback(InviteDetailActivity inviteDetailActivity) {
    this.kind = 1;
    this.target = inviteDetailActivity;
  }

  public MultiActionCallback(LoginActivity loginActivity) {
    this.kind = 2;
    this.target = loginActivity;
  }

  public MultiActionCallback(MyLocationActivity myLocationActivity) {
    this.kind = 3;
    this.target = myLocationActivity;
  }

  public MultiActionCallback(PersonalInfoActivity personalInfoActivity) {
    this.kind = 4;
    this.target = personalInfoActivity;
  }

  public MultiActionCallback(ServiceItemsFragment serviceItemsFragment) {
    this.kind = 7;
    this.target = serviceItemsFragment;
  }

  public MultiActionCallback(DynamicListFragment dynamicListFragment) {
    this.kind = 6;
    this.target = dynamicListFragment;
  }

  @Override
  public final void onValue(Object value) {
    switch (this.kind) {
      case 0:
        AccountSafeActivity accountSafeActivity = (AccountSafeActivity) this.target;
        accountSafeActivity.finish();
        return;
      case 1:
        InviteDetailActivity inviteDetailActivity = (InviteDetailActivity) this.target;
        Integer num = (Integer) value;
        // The value must be a non-null Integer. A value of 1 hides the right view; any other
        // number shows it.
        if (num.intValue() == 1) {
          inviteDetailActivity.rightView.setVisibility(View.GONE);
          return;
        } else {
          inviteDetailActivity.rightView.setVisibility(View.VISIBLE);
          return;
        }
      case 2:
        LoginActivity loginActivity = (LoginActivity) this.target;
        loginActivity.finish();
        return;
      case 3:
        MyLocationActivity myLocationActivity = (MyLocationActivity) this.target;
        LocationBean locationBean = (LocationBean) value;
        // Only the first non-null location is applied: once location is set, later values are
        // skipped, so a second fix after the first is ignored.
        if (locationBean != null && myLocationActivity.location == null) {
          try {
            PoiAdapter poiAdapter = myLocationActivity.adapter;
            poiAdapter.userLatitude = locationBean.latitude;
            poiAdapter.userLongitude = locationBean.longitude;
            // Stored before the city and search steps. If one of those throws, the location stays
            // set and later values are still skipped.
            myLocationActivity.location = locationBean;
            CityData cityData = myLocationActivity.cityData;
            cityData.id = locationBean.cityCode;
            cityData.name = locationBean.cityName;
            myLocationActivity.positionView.setText(myLocationActivity.cityData.name);
            // The query is built before searchNearby runs with the stored location's longitude and
            // latitude.
            myLocationActivity.buildQuery();
            LocationBean current = myLocationActivity.location;
            myLocationActivity.searchNearby(current.longitude, current.latitude);
            return;
          } catch (Exception e) {
            // failures here are ignored
            return;
          }
        } else {
          return;
        }
      case 4:
        PersonalInfoActivity personalInfoActivity = (PersonalInfoActivity) this.target;
        personalInfoActivity.loadInfo();
        return;
      case 6:
        DynamicListFragment dynamicListFragment = (DynamicListFragment) this.target;
        // lastId is cleared before loadDynamics, so the load does not continue from the previous
        // last id.
        dynamicListFragment.lastId = 0;
        dynamicListFragment.loadDynamics();
        return;
      // Any kind not matched above lands here; only the service items constructor produces such a
      // kind (7).
      default:
        ServiceItemsFragment serviceItemsFragment = (ServiceItemsFragment) this.target;
        serviceItemsFragment.loadServiceItems();
        return;
    }
  }
}
