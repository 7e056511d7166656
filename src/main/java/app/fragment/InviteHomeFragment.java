/*
 * Builds the home page: a scroll view holding a tab strip, a four-page ViewPager2 of
 * PersonCardFragment instances flagged 1 to 4, shortcut layouts that open other activities, and a
 * pull-to-refresh wrapper. initViews wires every view, registers three CityLocationCallback
 * instances on the app event bus and starts location through LocationHolder.instance. It does this
 * at once when the location permissions are already held; otherwise it requests them with code
 * 1002. onPermissionsGranted replaces the holder's AMap client and starts continuous updates every
 * 2000 ms, and onDestroy unregisters the bus callbacks and stops that client.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.almetia.app.R;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.activity.InvitePersonsActivity;
import com.almetia.app.activity.OpenInviteAuthorityGuideActivity;
import com.almetia.app.activity.SearchActivity;
import com.almetia.app.activity.SelectCityActivity;
import com.almetia.app.bean.CityData;
import com.almetia.app.bean.LocationBean;
import com.almetia.app.bus.AppDelegate;
import com.almetia.app.views.CustomScrollView;
import com.almetia.components.view.tab.TabView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.FragmentTabAdapter;
import app.event.ValueCallback;
import config.Permissions;
import contract.AuthorityPresenterContract;
import app.helper.CityLocationListener;
import app.helper.LocationHolder;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.helper.PermissionHelper;
import app.request.PaymentRequest;

/**
 * Home page with four tabbed card lists. City selection, location and win-button events arrive
 * through the event bus, and pull-to-refresh posts on the "refresh" topic.
 */
public class InviteHomeFragment extends BaseFragment implements OnRefreshListener {

    /**
     * Sent as the payload of every "refresh" post, so a pull always reports tab 0 whatever page is
     * shown.
     */
    public static final int DEFAULT_TAB = 0;
    public TabView tabView;
    public ViewPager2 viewPager;
    public TextView positionText;
    public View winMoneyView;
    public SmartRefreshLayout refreshLayout;
    public CustomScrollView scrollView;

    /**
     * Starts as an empty CityData and is put into the search screen's extras under the key "data".
     */
    public CityData currentCity = new CityData();
    public CityData defaultCity = new CityData();
    /**
     * Created as PaymentRequest(3) and handed to addPresenter in initViews.
     */
    public AuthorityPresenterContract pageLoader;
    /**
     * The three callbacks are kept in fields so that onDestroy unregisters the same instances it
     * registered. They are built with types 2, 0 and 1 respectively.
     */
    public ValueCallback<Integer> hideWinButtonCallback;
    public ValueCallback<CityData> selectedCityCallback;
    public ValueCallback<LocationBean> locationCallback;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        AppDelegate.eventBusInstance.post("refresh", DEFAULT_TAB);
        ((SmartRefreshLayout) refreshLayout).finishRefresh(1500);
    }

    @Override
    public void initViews(View parent) {

        scrollView = parent.findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(new ScrollChangeListener(this));

        tabView = parent.findViewById(R.id.tab_view);
        // The four labels are joined with commas and come in the same order as the pages below, so
        // tab index i matches the page built with flag i + 1.
        tabView.setTabStrings(String.format("%s,%s,%s,%s",
                getString(R.string.lb_recommend),
                getString(R.string.lb_attention),
                getString(R.string.lb_samecity),
                getString(R.string.lb_nearby)));
        tabView.setOnTabChangedListener(new TabSelectListener(this));
        positionText = parent.findViewById(R.id.tv_position);
        positionText.setOnClickListener(this);
        viewPager = parent.findViewById(R.id.viewpager);
        // keep the tab strip in step with the pager
        ViewPager2.OnPageChangeCallback pageListener = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                tabView.setCurrent(position);
            }
        };
        viewPager.registerOnPageChangeCallback(pageListener);
        winMoneyView = parent.findViewById(R.id.img_win_money);
        winMoneyView.setOnClickListener(this);
        // Every shortcut layout and the search bar share this fragment as click listener, and
        // onClick tells them apart by view id.
        parent.findViewById(R.id.layout_art).setOnClickListener(this);
        parent.findViewById(R.id.layout_net_hot).setOnClickListener(this);
        parent.findViewById(R.id.layout_boss).setOnClickListener(this);
        parent.findViewById(R.id.layout_service).setOnClickListener(this);
        parent.findViewById(R.id.layout_b_service).setOnClickListener(this);
        parent.findViewById(R.id.layout_special).setOnClickListener(this);
        parent.findViewById(R.id.layout_search).setOnClickListener(this);

        // The four pages differ only in their "flag" argument, 1 to 4, and each gets the same
        // scrollView as parentView. Example: the third tab, index 2, shows the fragment built with
        // flag 3.
        ArrayList<Fragment> fragments = new ArrayList<>();
        Bundle args;
        PersonCardFragment cardFragment;
        cardFragment = new PersonCardFragment();
        cardFragment.parentView = scrollView;
        args = new Bundle();
        args.putInt("flag", 1);
        cardFragment.setArguments(args);
        fragments.add(cardFragment);

        cardFragment = new PersonCardFragment();
        cardFragment.parentView = scrollView;
        args = new Bundle();
        args.putInt("flag", 2);
        cardFragment.setArguments(args);
        fragments.add(cardFragment);

        cardFragment = new PersonCardFragment();
        cardFragment.parentView = scrollView;
        args = new Bundle();
        args.putInt("flag", 3);
        cardFragment.setArguments(args);
        fragments.add(cardFragment);

        cardFragment = new PersonCardFragment();
        cardFragment.parentView = scrollView;
        args = new Bundle();
        args.putInt("flag", 4);
        cardFragment.setArguments(args);
        fragments.add(cardFragment);

        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // A limit of 4 is at least the page count, so all four page fragments are created and kept
        // instead of being rebuilt on swipes.
        viewPager.setOffscreenPageLimit(4);
        // Using the child fragment manager and this fragment's lifecycle ties the page fragments
        // to this fragment rather than to the activity.
        FragmentTabAdapter adapter = new FragmentTabAdapter(getChildFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(adapter);

        refreshLayout = parent.findViewById(R.id.smart);
        // Only pull-to-refresh is enabled, which leads to onRefresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        selectedCityCallback = new CityLocationCallback(this,0);
        locationCallback = new CityLocationCallback(this,1);
        addPresenter(pageLoader = new PaymentRequest(3));
        // The callbacks are registered here and unregistered only in onDestroy.
        AppDelegate.eventBusInstance.register("selcity", selectedCityCallback);
        AppDelegate.eventBusInstance.register("location", locationCallback);
        hideWinButtonCallback = new CityLocationCallback(this,2);
        AppDelegate.eventBusInstance.register("hidewinbtn", hideWinButtonCallback);
        // locate right away when access is already granted, otherwise ask for it first
        String[] permissions = Permissions.ADDRESS;
        // Both paths use request code 1002. When the permissions are already held,
        // onPermissionsGranted is called directly, so the client setup is the same either way.
        if (EasyPermissions.hasPermissions(getContext(), permissions)) {
            // Arrays.asList writes through to its array; the clone keeps the shared Permissions
            // array out of the list.
            onPermissionsGranted(1002, Arrays.asList(permissions.clone()));
        } else {
            // The helper is used here only to get a context for the platform's OK and Cancel
            // button labels in the rationale dialog.
            PermissionHelper<Fragment> host = PermissionHelper.newInstance(this);
            String positiveText = host.getContext().getString(android.R.string.ok);
            String negativeText = host.getContext().getString(android.R.string.cancel);
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 1002, permissions).setRationale(
                    "\u7cfb\u7edf\u5c06\u8bf7\u6c42\u76f8\u5e94\u7684\u6743\u9650\uff0c\u662f\u5426\u7ee7\u7eed\uff1f")
                    .setPositiveButtonText(positiveText).setNegativeButtonText(negativeText).setTheme(-1).build());
        }
        // The win button is shown on every initViews call, whatever the permission outcome.
        winMoneyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Ids that match no case do nothing, and each of the six category layouts opens
        // InvitePersonsActivity with a different title resource.
        switch (view.getId()) {
            case R.id.img_win_money:
                BaseActivity.startActivity(getContext(), OpenInviteAuthorityGuideActivity.class, null);
                break;
            case R.id.layout_search: {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", currentCity);
                BaseActivity.startActivity(getContext(), SearchActivity.class, bundle);
            }
            break;
            case R.id.tv_position:
                // Started from the host activity with request code
                // MainActivity.REQUEST_SELECT_CITY, not from this fragment.
                BaseActivity.startActivityForResult(getActivity(), SelectCityActivity.class, MainActivity.REQUEST_SELECT_CITY, null);
                break;
            case R.id.layout_net_hot:
                openInvitePersons(getString(R.string.lb_invite_net_hot));
                break;
            case R.id.layout_boss:
                openInvitePersons(getString(R.string.lb_invite_boss));
                break;
            case R.id.layout_art:
                openInvitePersons(getString(R.string.lb_invite_art));
                break;
            case R.id.layout_service:
                openInvitePersons(getString(R.string.lb_invite_service));
                break;
            case R.id.layout_b_service:
                openInvitePersons(getString(R.string.lb_invite_m_service));
                break;
            case R.id.layout_special:
                openInvitePersons(getString(R.string.lb_invite_tech));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppDelegate.eventBusInstance.unregister("selcity", selectedCityCallback);
        AppDelegate.eventBusInstance.unregister("location", locationCallback);
        AppDelegate.eventBusInstance.unregister("hidewinbtn", hideWinButtonCallback);
        // The continuous location updates end with the page.
        if (LocationHolder.instance.client != null) {
            LocationHolder.instance.client.stopLocation();
        }
    }

    /**
     * Every category shortcut goes through this method; only the "title" extra differs between
     * them.
     */
    public final void openInvitePersons(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        BaseActivity.startActivity(getContext(), InvitePersonsActivity.class, bundle);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Context context = getContext();
        LocationHolder holder = LocationHolder.instance;
        // The holder keeps this fragment's context together with the client built from it.
        holder.context = context;
        // A failure here is only logged. If the constructor throws, holder.client keeps whatever
        // value it held before. A client from an earlier start is stopped before it is replaced.
        try {
            if (holder.client != null) {
                holder.client.stopLocation();
            }
            holder.client = new AMapLocationClient(context);
            holder.clientOption = new AMapLocationClientOption();
            // Location results go to the shared CityLocationListener.INSTANCE, not to this
            // fragment.
            holder.client.setLocationListener(CityLocationListener.INSTANCE);
            holder.clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // With setOnceLocation(false) below, 2000 ms sets the spacing of continuous fixes in
            // high-accuracy mode.
            holder.clientOption.setInterval(2000L);
            holder.client.setLocationOption(holder.clientOption);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // restart continuous location updates
        LocationHolder current = LocationHolder.instance;
        AMapLocationClient client = current.client;
        // If the constructor threw and an earlier client existed, that already-stopped client is
        // restarted here with its earlier option; if there was none, nothing starts.
        if (client != null) {
            client.stopLocation();
            current.clientOption.setOnceLocation(false);
            current.client.startLocation();
        }
    }
}
