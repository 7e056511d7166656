/*
 * Shows the signed-in user's profile page and links to the account screens. initViews binds views
 * and clicks, creates the two request presenters, registers the event-bus listeners and posts an
 * auto-refresh that reaches loadData through onRefresh. loadData sends a profile request that
 * names this fragment for both its filter and callback roles, so convertText and onResult apply to
 * it. It also sends a certification request whose result goes to a CallbackDispatcher. onClick
 * reads userInfo and certificationData when present. MineEventListener instances share the
 * fragment's views and userInfo, and onDestroy unregisters them by the same event names.
 */
package app.fragment;

import android.os.Bundle;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.api.ApiService;
import app.callback.CallbackDispatcher;
import contract.AuthorityPresenterContract;
import contract.UserPresenter;
import contract.UserDetailView;
import com.almetia.app.dialog.CommonDialog;
import app.event.ValueCallback;
import com.almetia.app.utils.DialUtil;
import com.almetia.app.utils.ImageLoader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import http.HttpExecutor;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.request.PaymentRequest;
import app.request.BaseRequest;
import app.request.UserRequest;
import app.result.ResponseFilter;
import com.almetia.netlib.callback.ResultCallback;
import session.UserSession;
import app.util.DensityUtils;
import com.almetia.app.utils.StringUtil;
import com.almetia.app.bus.AppDelegate;
import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.BrokerActivity;
import com.almetia.app.activity.CertificationActivity;
import com.almetia.app.activity.ComplainListActivity;
import com.almetia.app.activity.InviteFriendsActivity;
import com.almetia.app.activity.InviteRecordsActivity;
import com.almetia.app.activity.MyAttensActivity;
import com.almetia.app.activity.MyCollectionActivity;
import com.almetia.app.activity.MyDynamicActivity;
import com.almetia.app.activity.MyFansActivity;
import com.almetia.app.activity.MyOrdersActivity;
import com.almetia.app.activity.MyWactherActivity;
import com.almetia.app.activity.MyWalletActivity;
import com.almetia.app.activity.OpenInviteAuthorityGuideActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import com.almetia.app.activity.QualificationActivity;
import com.almetia.app.activity.SettingActivity;
import com.almetia.app.activity.VipActivity;
import com.almetia.app.bean.MyBasicBean;
import com.almetia.app.bean.UserCertificationBean;
import com.almetia.app.params.CommonParams;
import com.almetia.app.params.UserDetailInfoParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import org.apmem.tools.layouts.FlowLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements UserDetailView, ResultCallback, OnRefreshListener, ResponseFilter {

    public UserPresenter userPresenter;
    public AuthorityPresenterContract certificationPresenter;
    public SmartRefreshLayout refreshLayout;
    /**
     * Last profile passed to onResult, replaced even when null; the dynamics and settings rows
     * read it, and MineEventListener writes status values into its data.
     */
    public MyBasicBean userInfo;
    /**
     * Created in initViews, but registered for "refresh" only when the business row is clicked.
     */
    public ValueCallback refreshListener;
    public ValueCallback<String> headImageListener;
    public ValueCallback<Integer> businessStatusListener;
    public ValueCallback<Integer> brokerCompanyListener;
    /**
     * While this is null, the identity and qualification rows open their activities without
     * checking any status.
     */
    public UserCertificationBean.UserCertificationData certificationData;

    public ImageView avatarView, businessStateView, vipStateView, brokerStateView;
    public TextView nameView, idView, attentCountView, fansCountView, businessStatusView, vipStatusView, brokerStatusView;
    public FlowLayout tagLayout;
    public RatingBar creditBar;

    @Override
    public String getPageId() {
        return UserSession.instance.getUserId();
    }

    @Override
    public void onResult(Object result) {
        // Stored before the null check, so a null or data-less result clears userInfo while the
        // views keep what they last showed.
        MyBasicBean userInfo = (MyBasicBean) result;
        this.userInfo = userInfo;
        if (userInfo == null || userInfo.data == null) {
            return;
        }

        ImageLoader.load(getContext(), userInfo.data.avatar, avatarView);

        this.nameView.setText(StringUtil.nullToEmpty(userInfo.data.nickname));
        // The %d conversion needs fid to be an integral value; e.g. 1024 is shown as ID：1024.
        this.idView.setText(String.format("ID：%d", userInfo.data.fid));
        this.creditBar.setRating(userInfo.data.credit);
        this.attentCountView.setText(String.valueOf(userInfo.data.followings_count));
        this.fansCountView.setText(String.valueOf(userInfo.data.fans_count));

        FlowLayout layout = this.tagLayout;
        List<String> list = userInfo.data.getIcons_names();

        // Chips are rebuilt only while the fragment has a context and the list is not empty;
        // otherwise the chips already in the layout stay.
        if (this.getContext() != null && !DialUtil.isEmpty(list)) {
            layout.removeAllViews();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                String title = list.get(i);
                // Inflated with no parent, so the FlowLayout params built below supply the size, a
                // 10dp left margin and a 5dp top margin for each chip.
                View view = LayoutInflater.from(this.getContext()).inflate(R.layout.view_item_tag, null);
                view.setBackgroundResource(R.drawable.shape_normal_btn_gradient_bg);
                TextView textView = (TextView) view.findViewById(R.id.tv_title);
                textView.setTextColor(Color.WHITE);
                textView.setText(title);
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dp2px(10), DensityUtils.dp2px(5), 0, 0);
                layout.addView(view, params);
            }
        }

        // Each of the three service rows follows one pattern: flag 1 shows that row's opened icon
        // and the details label, and any other value shows the shared unopened icon and an offer
        // label.
        if (userInfo.data.allow_business == 1) {
            this.businessStateView.setImageDrawable(this.getContext().getDrawable(R.mipmap.ico_opened));
            this.businessStatusView.setText("查看详情");
        } else {
            this.businessStateView.setImageDrawable(this.getContext().getDrawable(R.mipmap.ico_unopen));
            this.businessStatusView.setText("免费开通");
        }

        if (userInfo.data.is_business_sp_member == 1) {
            this.vipStateView.setImageDrawable(this.getContext().getDrawable(R.mipmap.ico_opened_vip));
            this.vipStatusView.setText("查看详情");
        } else {
            this.vipStateView.setImageDrawable(this.getContext().getDrawable(R.mipmap.ico_unopen));
            this.vipStatusView.setText("立即开通");
        }

        if (userInfo.data.is_business_broker == 1) {
            this.brokerStateView.setImageDrawable(this.getContext().getDrawable(R.mipmap.ico_opened_broker));
            this.brokerStatusView.setText("查看详情");
        } else {
            this.brokerStateView.setImageDrawable(this.getContext().getDrawable(R.mipmap.ico_unopen));
            this.brokerStatusView.setText("立即开通");
        }

    }

    /**
     * Keeps "icons" and "icons_names" only when they hold JSON arrays, and drops them otherwise.
     * getJSONObject throws when "data" is absent, so a payload without it returns null, as does
     * unparsable text.
     */
    @Override
    public String convertText(String str) {
        try {
            JSONObject json = new JSONObject(str);
            JSONObject data = json.getJSONObject("data");

            if (data != null) {

                // opt returns null for a missing key, which is not a JSONArray, so remove also
                // runs on absent keys; e.g. "icons": "" is dropped while "icons": [] is kept.
                if (!(data.opt("icons") instanceof JSONArray)) {
                    data.remove("icons");
                }

                if (!(data.opt("icons_names") instanceof JSONArray)) {
                    data.remove("icons_names");
                }

                return json.toString();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onRefresh(RefreshLayout event) {
        // Both a pull-down gesture and the autoRefresh posted in initViews arrive here.
        this.loadData();
    }

    @Override
    public void onRefreshDone() {
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void initViews(View view) {
        // Every clickable row shares onClick, which switches on the clicked view's id.
        view.findViewById(R.id.tv_my_dynamics).setOnClickListener(this);
        view.findViewById(R.id.layout_fans).setOnClickListener(this);
        view.findViewById(R.id.layout_watcher).setOnClickListener(this);
        view.findViewById(R.id.layout_attent).setOnClickListener(this);
        view.findViewById(R.id.tv_my_order).setOnClickListener(this);
        view.findViewById(R.id.tv_verify_center).setOnClickListener(this);
        view.findViewById(R.id.tv_my_setting).setOnClickListener(this);
        view.findViewById(R.id.tv_invite_friend).setOnClickListener(this);
        view.findViewById(R.id.tv_my_collect).setOnClickListener(this);
        view.findViewById(R.id.tv_my_package).setOnClickListener(this);
        view.findViewById(R.id.layout_self).setOnClickListener(this);
        view.findViewById(R.id.tv_zz_verify).setOnClickListener(this);
        view.findViewById(R.id.tv_my_invite).setOnClickListener(this);
        view.findViewById(R.id.tv_my_complain).setOnClickListener(this);
        view.findViewById(R.id.layout_jiedan).setOnClickListener(this);
        view.findViewById(R.id.layout_vip).setOnClickListener(this);
        view.findViewById(R.id.layout_broker).setOnClickListener(this);

        this.businessStateView = (ImageView) view.findViewById(R.id.img_state_1);
        this.vipStateView = (ImageView) view.findViewById(R.id.img_state_2);
        this.brokerStateView = (ImageView) view.findViewById(R.id.img_state_3);
        this.businessStatusView = (TextView) view.findViewById(R.id.tv_jiedan);
        this.vipStatusView = (TextView) view.findViewById(R.id.tv_vip);
        this.brokerStatusView = (TextView) view.findViewById(R.id.tv_broker);
        this.attentCountView = (TextView) view.findViewById(R.id.tv_attent_num);
        this.fansCountView = (TextView) view.findViewById(R.id.tv_fans_num);
        this.avatarView = (ImageView) view.findViewById(R.id.img_head);
        this.tagLayout = (FlowLayout) view.findViewById(R.id.layout_tag);
        this.nameView = (TextView) view.findViewById(R.id.tv_name);
        this.idView = (TextView) view.findViewById(R.id.tv_id);
        this.creditBar = (RatingBar) view.findViewById(R.id.ratingBar);
        this.refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart);

        // Only pull-down refresh is used; load-more stays off.
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setOnRefreshListener(this);

        // loadData casts these fields back to UserRequest and PaymentRequest, so the concrete
        // types created here must not change.
        this.userPresenter = new UserRequest(3);
        this.certificationPresenter = new PaymentRequest(3);

        this.addPresenter(this.userPresenter);
        this.addPresenter(this.certificationPresenter);

        AppDelegate eventBus = AppDelegate.eventBusInstance;
        // The listener is kept in a field so onDestroy can unregister the same instance.
        eventBus.register("changeheadimg", this.headImageListener = new MineEventListener(this, 0));
        // Posted to the layout's queue, so autoRefresh runs after initViews returns and triggers
        // the first loadData through onRefresh.
        this.refreshLayout.post(() -> refreshLayout.autoRefresh());

        // Not registered here; onClick registers it for "refresh" when the business row is tapped.
        this.refreshListener = new MineEventListener(this, 1);
        this.businessStatusListener = new MineEventListener(this, 2);
        // Every registration is undone in onDestroy. Keep the event names identical in both
        // places.
        AppDelegate.eventBusInstance.register("state", this.businessStatusListener);
        this.brokerCompanyListener = new MineEventListener(this, 3);
        AppDelegate.eventBusInstance.register("state_broker_company", this.brokerCompanyListener);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    public void onClick(View v) {
        Bundle extras;

        int id = v.getId();

        switch (id) {
            case R.id.layout_jiedan:
                // Registered before the guide screen opens, so a "refresh" event raised while it
                // is shown reloads this page; the listener then unregisters itself.
                AppDelegate.eventBusInstance.register("refresh", this.refreshListener);
                BaseActivity.startActivity(this.getContext(), OpenInviteAuthorityGuideActivity.class, null);
                return;
            case R.id.layout_vip:
                BaseActivity.startActivity(this.getContext(), VipActivity.class, null);
                return;
            case R.id.layout_broker:
                BaseActivity.startActivity(this.getContext(), BrokerActivity.class, null);
                return;
            case R.id.layout_self:

                extras = new Bundle();
                // The session's user id tells PersonalInfoActivity whose profile to show.
                extras.putString("userid", UserSession.instance.getUserId());

                BaseActivity.startActivity(this.getContext(), PersonalInfoActivity.class, extras);

                return;
            case R.id.tv_my_complain:

                BaseActivity.startActivity(this.getContext(), ComplainListActivity.class, null);

                return;
            case R.id.tv_my_dynamics:

                extras = new Bundle();

                // With a loaded profile, the avatar URL and nickname are passed on. Before that, or
                // when the profile came without data, the user id fills both extras.
                if (this.userInfo != null && this.userInfo.data != null) {
                    extras.putString("url", this.userInfo.data.avatar);
                    extras.putString("name", this.userInfo.data.nickname);
                } else {
                    UserSession session = UserSession.instance;
                    extras.putString("url", session.userId);
                    extras.putString("name", session.userId);
                }

                BaseActivity.startActivity(this.getContext(), MyDynamicActivity.class, extras);
                return;
            case R.id.layout_fans:

                BaseActivity.startActivity(this.getContext(), MyFansActivity.class, null);
                return;
            case R.id.layout_attent:
                BaseActivity.startActivity(this.getContext(), MyAttensActivity.class, null);
                return;
            case R.id.layout_watcher:
                BaseActivity.startActivity(this.getContext(), MyWactherActivity.class, null);
                return;
            case R.id.tv_verify_center:
                // With certification data present, idcard.status 1 and 0 each show a notice dialog
                // and any other value opens CertificationActivity; e.g. status 2 opens the
                // activity.
                if (this.certificationData != null) {

                    UserCertificationBean.UserCertificationData data = this.certificationData;

                    if (data.idcard.status == 1) {
                        this.showDialog("您的身份认证已经完成！");
                    } else if (data.idcard.status == 0) {
                        this.showDialog("您的身份认证正在审核中，请耐心等待！");
                    } else {
                        BaseActivity.startActivity(this.getContext(), CertificationActivity.class, null);
                    }

                } else {

                    BaseActivity.startActivity(this.getContext(), CertificationActivity.class, null);

                }

                return;
            case R.id.tv_invite_friend:

                extras = new Bundle();
                // The invite link carries the current user id as its r query parameter.
                extras.putString("url", String.format("%s?r=%s", "https://m.sample-app.example/reg/business.php", UserSession.instance.getUserId()));

                BaseActivity.startActivity(this.getContext(), InviteFriendsActivity.class, extras);

                return;
            case R.id.tv_my_package:

                BaseActivity.startActivity(this.getContext(), MyWalletActivity.class, null);
                return;
            case R.id.tv_zz_verify:
                // Same rule as the identity row, applied to vid.status: 1 and 0 show a dialog,
                // anything else opens QualificationActivity.
                if (this.certificationData != null) {

                    UserCertificationBean.UserCertificationData data = this.certificationData;

                    if (data.vid.status == 1) {
                        this.showDialog("您的资质认证已经完成！");
                    } else if (data.vid.status == 0) {
                        this.showDialog("您的资质认证正在审核中，请耐心等待！");
                    } else {
                        BaseActivity.startActivity(this.getContext(), QualificationActivity.class, null);
                    }

                } else {

                    BaseActivity.startActivity(this.getContext(), QualificationActivity.class, null);

                }

                return;
            case R.id.tv_my_collect:
                BaseActivity.startActivity(this.getContext(), MyCollectionActivity.class, null);
                return;
            case R.id.tv_my_order:

                BaseActivity.startActivity(this.getContext(), MyOrdersActivity.class, null);

                return;
            case R.id.tv_my_invite:

                BaseActivity.startActivity(this.getContext(), InviteRecordsActivity.class, null);

                return;
            case R.id.tv_my_setting:

                // Settings receives both status values only after the profile has loaded. Changes
                // come back through the "state" and "state_broker_company" events, which
                // MineEventListener types 2 and 3 write into userInfo.
                extras = new Bundle();

                if (this.userInfo != null) {
                    extras.putInt("state", this.userInfo.data.business_status);
                    extras.putInt("state_broker_company", this.userInfo.data.is_under_broker_company);
                }

                BaseActivity.startActivity(this.getContext(), SettingActivity.class, extras);
                return;
            default:

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // All four listeners are removed, including refreshListener, whether or not onClick ever
        // registered it.
        AppDelegate eventBus = AppDelegate.eventBusInstance;
        eventBus.unregister("changeheadimg", this.headImageListener);
        eventBus.unregister("refresh", this.refreshListener);
        eventBus.unregister("state", this.businessStatusListener);
        eventBus.unregister("state_broker_company", this.brokerCompanyListener);
    }

    public final void loadData() {

        // The presenter is cast back to its concrete request type to reach the HttpExecutor
        // methods.
        HttpExecutor userRequest = (UserRequest) this.userPresenter;

        UserDetailInfoParams params = new UserDetailInfoParams();
        ApiService api = MyApplication.instance.api;
        // Each params object goes through BaseRequest.encodeParams.setData before it is passed to the API
        // method. The same order is used for both requests.
        BaseRequest.encodeParams.setData(params);
        // MyBasicBean here must match the cast in onResult, which receives the parsed profile.
        userRequest.executeFiltered(api.getSelfBasicInfo(params), this, this, MyBasicBean.class, false);

        AuthorityPresenterContract presenter = this.certificationPresenter;
        // The certification response goes to a CallbackDispatcher built on this fragment, and
        // execute takes no ResponseFilter, so convertText never sees it.
        CallbackDispatcher dispatcher = new CallbackDispatcher(this);

        HttpExecutor certRequest = (PaymentRequest) presenter;

        CommonParams commonParams = new CommonParams();
        ApiService certApi = MyApplication.instance.api;
        BaseRequest.encodeParams.setData(commonParams);
        certRequest.execute(certApi.getCertList(commonParams), dispatcher, UserCertificationBean.class, false);

    }

    public final void showDialog(String str) {

        // Single-button notice with a fixed title and confirm label; the verification rows use it
        // to report their status.
        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext());

        builder.title = "提示";
        builder.message = str;
        builder.singleButton = true;
        builder.confirmText = "知道了";

        CommonDialog dialog = new CommonDialog(builder);

        dialog.show();

    }
}
