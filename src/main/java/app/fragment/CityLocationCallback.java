/*
 * A home screen hands out this callback in three roles, chosen by type. Type 1 applies a located
 * city, type 0 applies a city the user picked and reloads the business check, and any other type
 * shows or hides the win-money view from an Integer state. It writes straight into the owner's
 * fields and into the shared CityHolder cache.
 */
package app.fragment;

import android.text.TextUtils;
import android.view.View;

import com.almetia.app.bean.CityData;
import com.almetia.app.bean.LocationBean;

import app.event.ValueCallback;
import app.request.PaymentRequest;
import data.CityHolder;

public final class CityLocationCallback implements ValueCallback {

    public final int type;
    public final InviteHomeFragment owner;

    @Override
    public final void onValue(final Object value) {
        switch (type) {
            case 1:
                // 定位
                final LocationBean locationBean = (LocationBean) value;
                // The located city is only shown when no default city id is set; otherwise the
                // default city stays on screen.
                if (TextUtils.isEmpty(owner.defaultCity.id)) {
                    owner.positionText.setText(locationBean.cityName);
                    final CityData currentCity = owner.currentCity;
                    currentCity.id = locationBean.cityCode;
                    currentCity.name = locationBean.cityName;
                }
                // 缓存
                final CityData cache = CityHolder.currentCity;
                // The previous cached city is copied into cityBeforeFix before being overwritten,
                // so it stays available after the cache takes the located city.
                CityHolder.cityBeforeFix.id = cache.id;
                CityHolder.cityBeforeFix.name = cache.name;
                cache.name = locationBean.cityName;
                cache.id = locationBean.cityCode;
                return;

            case 0:
                //重新请求数据
                final CityData cityData = (CityData) value;
                // The picked city replaces currentCity as a whole object, and the reload that
                // follows reports to a new TabSelectListener.
                owner.positionText.setText(cityData.name);
                owner.currentCity = cityData;
                ((PaymentRequest) owner.pageLoader).loadBusinessCheckRight(new TabSelectListener(owner), false);
                return;

            default:
                final Integer state = (Integer) value;
                // A state of 0 shows the view; any other value, e.g. 1, hides it. A null value
                // throws when unboxed.
                if (state == 0) {
                    owner.winMoneyView.setVisibility(View.VISIBLE);
                } else {
                    owner.winMoneyView.setVisibility(View.GONE);
                }
        }
    }

    public CityLocationCallback(final InviteHomeFragment owner, final int type) {
        this.type = type;
        this.owner = owner;
    }
}
