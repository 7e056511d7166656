/*
 * Hosts the four main tabs in a ViewPager2, and only taps on the tab views change the page.
 * initViews builds the fragments and the tab views in matching order and sets up the update
 * progress dialog. It also registers the logout and exit FinishCallbacks, which onDestroy
 * unregisters, and starts the region loading and the update check. Each onResume asks again for
 * unread messages, and a city picked under REQUEST_SELECT_CITY is posted to the bus as selcity.
 */
package com.almetia.app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.FragmentTabAdapter;
import app.callback.DataLoadTask;
import app.callback.DismissListener;
import app.callback.FinishCallback;
import app.callback.MainUpdateCallback;
import app.fragment.DynamicTabFragment;
import app.fragment.InviteHomeFragment;
import app.fragment.MessageListFragment;
import app.fragment.MineFragment;
import app.request.BaseRequest;
import app.request.InviteRequest;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.bean.CityData;
import com.almetia.app.bean.UnReadMessageBean;
import com.almetia.app.bus.AppDelegate;
import com.almetia.app.params.CommonParams;

import contract.InvitePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: the four tabs (invitations, trends, messages, mine) in a pager that only the tab
 * bar moves. It also loads the region data, checks for an update, shows the unread-message dot
 * and closes on "logout" / "exit".
 */
public class MainActivity extends BaseActivity {

    /**
     * Request code of the city picker: InviteHomeFragment starts it through this activity, and
     * MyLocationActivity starts it too.
     */
    public static final int REQUEST_SELECT_CITY = 1010;

    // presenter 版本检查与未读消息请求
    public InvitePresenter presenter;
    // downloader 更新包下载
    public AppDelegate downloader;
    // progressDialog 更新下载进度
    public ProgressDialog progressDialog;
    // dotView 消息未读红点
    public View dotView;

    public ViewPager2 pager;
    public View[] tabViews;
    public FinishCallback logoutCallback;
    public FinishCallback exitCallback;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        // onResume casts presenter back to InviteRequest to run its request.
        presenter = new InviteRequest(3);
        addPresenter(presenter);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new InviteHomeFragment());
        fragments.add(new DynamicTabFragment());
        fragments.add(new MessageListFragment());
        fragments.add(new MineFragment());
        pager = findViewById(R.id.vp_main);
        // Swiping is off, so selectTab is the only way the page changes.
        pager.setUserInputEnabled(false);
        // Fragment i belongs to tabViews[i]; both lists must keep the same order.
        pager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), getLifecycle(), fragments));

        tabViews = new View[]{
                findViewById(R.id.layout_tab_home),
                findViewById(R.id.layout_tab_dynamic),
                findViewById(R.id.layout_tab_message),
                findViewById(R.id.layout_tab_mine)};
        for (View tab : tabViews) {
            tab.setOnClickListener(this);
        }
        // Opens on the invitations tab and marks its view as selected.
        selectTab(0);
        dotView = findViewById(R.id.view_msg_dot);

        // A horizontal bar on a 0 to 100 scale for the update download; DismissListener receives
        // its dismissal.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(R.string.update_downloading);
        progressDialog.setOnDismissListener(new DismissListener(this));

        logoutCallback = new FinishCallback(this, 0);
        exitCallback = new FinishCallback(this, 1);
        // The same callback instances are unregistered in onDestroy.
        AppDelegate.eventBusInstance.register("logout", logoutCallback);
        AppDelegate.eventBusInstance.register("exit", exitCallback);

        // 加载省市数据
        new Thread(new DataLoadTask(this, 0)).start();
        // 检查更新
        pager.post(new DataLoadTask(this, 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        // 未读消息红点
        CommonParams params = new CommonParams();
        // A new CommonParams goes into the shared BaseRequest.encodeParams right before the unread
        // request. Running the request in onResume refreshes the dot each time the screen comes
        // back.
        BaseRequest.encodeParams.setData(params);
        ((InviteRequest) presenter).execute(MyApplication.instance.api.hasMsgUnreadInfo(params),
                new MainUpdateCallback(this, 0), UnReadMessageBean.class, false);
    }

    public void selectTab(int index) {
        // Marks the tab at index as selected and clears all the others, so the tab bar matches the
        // page shown.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        // Passing false jumps straight to the page without a scroll animation.
        pager.setCurrentItem(index, false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        for (int i = 0; i < tabViews.length; i++) {
            // Tabs are matched by identity against the clicked view; any other click does nothing
            // here.
            if (tabViews[i] == v) {
                selectTab(i);
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 城市选择结果通知首页
        if (requestCode == REQUEST_SELECT_CITY && resultCode == RESULT_OK && data != null) {
            CityData city = new CityData();
            // The picker returns the city name under value and its id under id.
            city.name = data.getStringExtra("value");
            city.id = data.getStringExtra("id");
            AppDelegate.eventBusInstance.post("selcity", city);
        }
    }

    @Override
    public void onDestroy() {
        AppDelegate.eventBusInstance.unregister("logout", logoutCallback);
        AppDelegate.eventBusInstance.unregister("exit", exitCallback);
        super.onDestroy();
    }
}
