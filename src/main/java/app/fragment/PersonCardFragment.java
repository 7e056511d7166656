/*
 * Shows a pageable list of people in a mode picked by flag: follow list (2), same-city (3), nearby
 * (4), or the default search. Pull-to-refresh resets index to DEFAULT_INDEX and reloads, while
 * load-more reloads with the current index. Every load goes through the InviteRequest presenter,
 * with a PersonCardListener that hands the page back to showPersons. showPersons merges the page
 * into persons and moves index to a cursor taken from the last entry. Bus events for refresh, city
 * and location are registered after the first load and unregistered in onDestroy.
 */
package app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.bean.CityData;
import com.almetia.app.bean.LocationBean;
import com.almetia.app.bean.PersonData;
import com.almetia.app.bean.PersonsBean;
import com.almetia.app.params.FollowParams;
import com.almetia.app.params.UsersParams;
import com.almetia.app.views.MyRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.adapter.InvitePersonAdapter;
import app.api.ApiService;
import com.almetia.app.bus.AppDelegate;
import app.presenter.PersonCardSource;
import app.request.BaseRequest;
import app.request.InviteRequest;
import com.almetia.app.utils.CollectionUtil;
import app.event.ValueCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 名片区
 */
public class PersonCardFragment extends BaseFragment implements PersonCardSource {

    public View parentView;
    public RecyclerView listView;
    public InvitePersonAdapter personAdapter;
    public SmartRefreshLayout refreshLayout;
    public List<PersonData> persons;

    /**
     * Set by the city event, and read only when flag is 3.
     */
    public CityData selectedCity;
    /**
     * Set by the location event. It stays null until one arrives, and while null the nearby list
     * loads nothing.
     */
    public LocationBean location;
    /**
     * The three callbacks are kept in fields so onDestroy can unregister the same instances it
     * registered.
     */
    public ValueCallback<Integer> refreshCallback;
    public ValueCallback<CityData> cityCallback;
    public ValueCallback<LocationBean> locationCallback;

    public InviteRequest presenter;

    // 2.关注 3.同城 4.附近
    public int flag = 1;
    /**
     * Paging cursor sent with each request. A value of 0 makes showPersons replace the list rather
     * than append to it.
     */
    public int index = 0;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_person_card;
    }

    @Override
    public String getLongitude() {
        // Returns null without a location; TextUtils.isEmpty then treats it as empty in loadData,
        // so no nearby request is sent.
        return location == null ? null : String.valueOf(location.longitude);
    }

    @Override
    public String getLatitude() {
        return location == null ? null : String.valueOf(location.latitude);
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getCityId() {
        // Flag 1 sends -1, and flag 3 sends the chosen city's id, or 0 when no city is chosen. All
        // other flags send null.
        if (flag == 1) return "-1";
        if (flag == 3) return selectedCity == null ? "0" : selectedCity.id;
        return null;
    }

    @Override
    public void onRefreshDone() {
        // Ends both the load-more and refresh spinners, since the call does not know which one
        // started the load.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void initViews(View convertView) {

        refreshLayout = convertView.findViewById(R.id.swipe);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshEvent) {
                loadData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshEvent) {
                index = DEFAULT_INDEX;
                loadData();
            }
        });

        listView = convertView.findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives flag once here, so readArguments must run before initViews.
        personAdapter = new InvitePersonAdapter(getContext(), listView, flag);
        listView.setAdapter(personAdapter);
        ((MyRecyclerView) listView).setParent(parentView);
        personAdapter.itemClickListener = new PersonCardListener(this, 0);

        // Created before the first loadData so showPersons has a list to fill.
        persons = new ArrayList<>();

        // The presenter is created and registered before loadData, which uses it in every branch.
        addPresenter(presenter = new InviteRequest(2));
        loadData();
        refreshCallback = new PersonCardEventListener(this, 0);
        AppDelegate.eventBusInstance.register("refresh", refreshCallback);
        cityCallback = new PersonCardEventListener(this, 1);
        AppDelegate.eventBusInstance.register("selcity", cityCallback);
        locationCallback = new PersonCardEventListener(this, 2);
        AppDelegate.eventBusInstance.register("location", locationCallback);
    }

    @Override
    public void readArguments(Bundle bundle) {
        flag = bundle.getInt("flag", 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppDelegate.eventBusInstance.unregister("refresh", refreshCallback);
        AppDelegate.eventBusInstance.unregister("selcity", cityCallback);
        AppDelegate.eventBusInstance.unregister("location", locationCallback);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * For example, a first page of 7 people with index 0 clears the list, adds all 7, turns
     * load-more off, and sets index from the seventh entry. A null data field leaves the list,
     * index and load-more as they were.
     */
    public final void showPersons(PersonsBean page) {
        if (page.data == null) return;
        if (index == 0) {
            persons.clear();
        }
        persons.addAll(page.data.getList());
        personAdapter.setItems(persons);
        // A page of fewer than 10 entries is treated as the last: load-more is turned off then,
        // on otherwise.
        if (page.data.getList().size() < 10) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
        // An empty list leaves index unchanged, since there is no last entry to read.
        if (persons.isEmpty()) return;
        if (flag == 2) {
            // In the follow list the cursor is the last person's uid parsed as an int, so a
            // non-numeric uid throws NumberFormatException. Other lists use the entry's own index
            // field.
            index = Integer.parseInt(CollectionUtil.getFromEnd(persons, 1).uid);
        } else {
            index = CollectionUtil.getFromEnd(persons, 1).index;
        }
    }

    public final void loadData() {
        // Nearby needs a location. Without one, nothing is requested and a pull ends at once.
        if (flag == 4) {
            if (location == null) { onRefreshDone(); return; }
            BaseRequest request = presenter;
            PersonCardListener callback = new PersonCardListener(this, 1);
            UsersParams params = new UsersParams();
            // The params are read back through the presenter's view cast to PersonCardSource, so
            // that view must implement the interface.
            params.index = ((PersonCardSource) request.getView()).getIndex();
            params.lat = ((PersonCardSource) request.getView()).getLatitude();
            params.lng = ((PersonCardSource) request.getView()).getLongitude();
            // 没有坐标时不请求附近的人
            if (!TextUtils.isEmpty(params.lat) && !TextUtils.isEmpty(params.lng)) {
                ApiService api = MyApplication.instance.api;
                // The params are stored in the static BaseRequest.encodeParams just before
                // execute, so each request overwrites what the previous one set.
                BaseRequest.encodeParams.setData(params);
                request.execute(api.getNearByOnlineList(params), callback, PersonsBean.class, false);
            }
        } else if (flag == 2) {
            BaseRequest request = presenter;
            PersonCardListener callback = new PersonCardListener(this, 2);
            FollowParams params = new FollowParams();
            // The follow list sends the last uid cursor as touid and asks for 20 entries.
            // showPersons stops paging only below 10, so a page of 10 to 19 still leaves load-more
            // on.
            params.touid = ((PersonCardSource) request.getView()).getIndex();
            params.limit = 20;
            params.type = 1;
            ApiService api = MyApplication.instance.api;
            BaseRequest.encodeParams.setData(params);
            request.execute(api.getFollowList(params), callback, PersonsBean.class, false);
        } else {
            // Flag 1, flag 3 and any other value not handled above use the presenter's search.
            // Callback type 3 also posts the hidewinbtn event before the page is shown.
            presenter.searchUsers(null,
                    new PersonCardListener(this, 3),
                    false
            );
        }
    }
}
