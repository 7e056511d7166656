/*
 * Routes network results, list item clicks, tab changes and share-channel picks to the screen,
 * fragment, view or helper that asked for them, using one dispatcher object per target. Each
 * constructor overload records a fixed type code, chosen by the static type of its argument. Each
 * callback method switches on that code, casts target back to the matching class and works on that
 * object's fields. A code that a method does not list falls to that method's default branch. Both
 * fields are final, so a dispatcher serves one target for its whole life.
 */
package app.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.amap.api.services.core.PoiItem;
import com.almetia.app.R;
import com.almetia.app.activity.AboutActivity;
import com.almetia.app.activity.ArbitrateActivity;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.BindAccountActivity;
import com.almetia.app.activity.BrokerDetailsActivity;
import com.almetia.app.activity.CertificationHeadActivity;
import com.almetia.app.activity.FeedBackActivity;
import com.almetia.app.activity.InviteFriendsActivity;
import com.almetia.app.activity.InvitePersonsActivity;
import com.almetia.app.activity.InviteRecordsActivity;
import com.almetia.app.activity.MainActivity;
import com.almetia.app.activity.MyLocationActivity;
import com.almetia.app.activity.MyOrdersActivity;
import com.almetia.app.activity.OneKeyLoginActivity;
import com.almetia.app.activity.OrderDetailActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import com.almetia.app.activity.ResetPassWordActivity;
import com.almetia.app.activity.ServiceItemsActivity;
import com.almetia.app.activity.SetServiceItemActivity;
import com.almetia.app.activity.SettingActivity;
import com.almetia.app.activity.WithDrawActivity;
import com.almetia.app.activity.WithDrawSuccessActivity;
import com.almetia.app.bean.BrokerCompanyBean;
import com.almetia.app.bean.BrokerInvitesBean;
import com.almetia.app.bean.LoginBean;
import com.almetia.app.bean.ServiceItemData;
import com.almetia.app.bean.UserCertificationBean;
import com.almetia.app.bean.VerifyCodeBean;
import com.almetia.app.bean.VersionBean;
import com.almetia.app.views.ChatInputView;
import com.almetia.components.view.tab.TabItem;
import com.almetia.components.view.tab.TabView;
import com.almetia.app.bus.AppDelegate;
import app.util.AppUtils;
import com.almetia.app.dialog.CommonDialog;
import com.almetia.netlib.callback.ResultCallback;
import share.ShareManager;
import sharing.ShareCallback;
import app.adapter.BaseListAdapter;
import session.UserSession;
import app.fragment.InviteDetailFragment;
import app.fragment.MineFragment;
import app.fragment.OrdersFragment;
import app.fragment.PersonInviteFragment;

public final class CallbackDispatcher implements ResultCallback, ShareCallback, TabView.OnTabChangedListener, BaseListAdapter.OnItemClickListener, TabItem.TabOwner {
    /**
     * Set only by the constructors. It picks the branch in every switch and must match the runtime
     * class of target, because each branch casts target directly and a mismatch throws
     * ClassCastException.
     */
    public final int type;
    /**
     * Holds the screen, fragment, view or helper object that the callbacks act on. It is stored as
     * Object and cast back inside each branch.
     */
    public final Object target;

    /**
     * Handles a finished request. Branches that read data cast result to the bean type they
     * expect. The submit-style branches (1, 2, 4, 5, 6, 10, 18, 19) do not read result: they show
     * a success message and close the screen.
     */
    @Override
    public void onResult(Object result) {
        switch (type) {
            // Version check. A bean with a non-null data part means a newer version exists, and an
            // upgrade dialog is offered. A null bean or null data only shows a toast that the app
            // is current.
            case 0: {
                AboutActivity host = (AboutActivity) target;
                VersionBean bean = (VersionBean) result;
                if (bean != null && bean.data != null) {
                    // The progress dialog is created once and then reused on later checks. It runs
                    // from 0 to 100 in horizontal style, and DismissListener receives the host so
                    // it can act when the dialog closes.
                    if (host.progressDialog == null) {
                        host.progressDialog = new ProgressDialog(host);
                        host.progressDialog.setMax(100);
                        host.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        host.progressDialog.setOnDismissListener(new DismissListener(host));
                    }
                    VersionBean.VersionData v = bean.data;
                    // The dialog is built only when AppUtils.isActivityValid accepts the host,
                    // because the response can arrive after the screen is gone. The progress
                    // dialog above is prepared in either case.
                    if (AppUtils.isActivityValid(host)) {
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(host);
                        builder.title = "升级提示";
                        builder.message = String.format("发现新版本%s：\n%s,", v.version, v.info);
                        builder.confirmText = "升级";
                        // Confirm goes to AppUpdateClickListener with the version data. Cancel
                        // goes to ForceUpdateListener, which quits when is_force is 1 and
                        // otherwise only dismisses the dialog.
                        builder.confirmListener = new AppUpdateClickListener(host, v);
                        builder.cancelListener = new ForceUpdateListener(host, v);
                        new CommonDialog(builder).show();
                    }
                } else {
                    Toast.makeText(host.getApplicationContext(), "当前版本已经是最新版本", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // The result is not read here. The branch toasts success and finishes the activity, so
            // Back does not reopen the submitted form.
            case 1: {
                ArbitrateActivity host = (ArbitrateActivity) target;
                Toast.makeText(host.getApplicationContext(), "申诉提交成功", Toast.LENGTH_SHORT).show();
                host.finish();
                break;
            }
            case 2: {
                BindAccountActivity host = (BindAccountActivity) target;
                Toast.makeText(host.getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                host.finish();
                break;
            }
            // Expects a non-null bean with a non-null data part. The loading indicator is hidden
            // before the adapter receives the invite list.
            case 3: {
                BrokerDetailsActivity host = (BrokerDetailsActivity) target;
                BrokerInvitesBean invitesBean = (BrokerInvitesBean) result;
                host.hideLoading();
                host.adapter.setItems(invitesBean.data.getList());
                break;
            }
            // The target is an IdCardUploadCallback, not an activity, so the toast and finish
            // reach the activity through host.host.activity.
            case 4: {
                IdCardUploadCallback host = (IdCardUploadCallback) target;
                host.host.activity.showToast(R.string.toast_submit_success);
                host.host.activity.finish();
                break;
            }
            case 5: {
                CertificationHeadActivity host = (CertificationHeadActivity) target;
                Toast.makeText(host.getApplicationContext(), "上传成功", Toast.LENGTH_SHORT).show();
                host.finish();
                break;
            }
            case 6: {
                FeedBackActivity host = (FeedBackActivity) target;
                Toast.makeText(host.getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
                host.finish();
                break;
            }
            // The target is the dialog listener that sent the cancel request. The toast and finish
            // go to its invitingActivity.
            case 10: {
                InvitingDialogClickListener host = (InvitingDialogClickListener) target;
                Toast.makeText(host.invitingActivity.getApplicationContext(), "已成功取消邀约", Toast.LENGTH_SHORT).show();
                host.invitingActivity.finish();
                break;
            }
            // Login result. The uid and token from data fill the shared UserSession singleton
            // before it is saved.
            case 13: {
                OneKeyLoginActivity host = (OneKeyLoginActivity) target;
                LoginBean bean = (LoginBean) result;
                LoginBean.LoginData data = bean.data;
                UserSession session = UserSession.instance;
                session.userId = String.valueOf(data.uid);
                session.token = data.token;
                // The session is saved before MainActivity starts, and the login screen is
                // finished so Back does not return to it. userId is stored in its string form.
                session.save(host);
                BaseActivity.startActivity(host, MainActivity.class, null);
                host.finish();
                break;
            }
            // Only shows the server message from the verify-code response, and the reset screen
            // stays open.
            case 14: {
                ResetPassWordActivity host = (ResetPassWordActivity) target;
                VerifyCodeBean data = (VerifyCodeBean) result;
                host.showToast(data.getMsg());
                break;
            }
            // Builds the saved item from the current input fields, not from result, and posts it
            // under edit_service_item before the screen closes. The id is 0 when no existing item
            // was being edited. For example, a new item is posted with id 0, while editing item 7
            // keeps id 7.
            case 16: {
                SetServiceItemActivity host = (SetServiceItemActivity) target;
                ServiceItemData itemData = new ServiceItemData();
                itemData.name = host.nameInput.getText().toString();
                itemData.price = host.priceInput.getText().toString();
                itemData.id = host.serviceItem != null ? host.serviceItem.id : 0;
                AppDelegate.eventBusInstance.post("edit_service_item", itemData);
                host.finish();
                break;
            }
            // Builds the broker-company dialog from the response notice. If
            // is_under_broker_company is 1, the first confirm label is used; any other value, such
            // as 0, uses the second. The same relation value goes to both button actions so they
            // know the current state.
            case 17: {
                SettingActivity host = (SettingActivity) target;
                BrokerCompanyBean data = (BrokerCompanyBean) result;
                int relation = data.data.is_under_broker_company;
                String message = data.data.notice;
                CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(host);
                builder.title = "提示";
                builder.message = message;
                builder.confirmText = relation == 1 ? "解除" : "关联";
                builder.confirmListener = new SettingToggleAction(host, relation);
                builder.cancelListener = new SettingCancelAction(host, relation);
                new CommonDialog(builder).show();
                break;
            }
            // Passes the withdraw data and the entered amount text to the success screen. This
            // screen is then finished so Back skips the form.
            case 18: {
                WithDrawActivity host = (WithDrawActivity) target;
                Bundle args = new Bundle();
                args.putSerializable("data", host.withDrawData);
                args.putString("value", host.amountInput.getText().toString());
                BaseActivity.startActivity(host, WithDrawSuccessActivity.class, args);
                host.finish();
                break;
            }
            // The target is the fragment's confirm action. Its fragment shows the completion toast
            // and finishes its activity.
            case 19: {
                InviteDetailFragment.ConfirmCompletedAction host = (InviteDetailFragment.ConfirmCompletedAction) target;
                host.fragment.showToast("订单已完成");
                host.fragment.finishActivity();
                break;
            }
            // Reached by code 20 (MineFragment) and by any other code not listed above.
            // Certification data is replaced only when the response carries it; otherwise the
            // previous value is kept.
            default: {
                MineFragment host = (MineFragment) target;
                UserCertificationBean data = (UserCertificationBean) result;
                if (data.data != null) {
                    host.certificationData = data.data;
                }
                break;
            }
        }
    }

    /**
     * Handles a tapped list row. position indexes the list that the target's adapter shows.
     */
    @Override
    public void onItemClick(View view, int position) {
        switch (type) {
            // Returns the chosen place to the caller as RESULT_OK extras. A negative position is
            // ignored, and the screen stays open.
            case 11: {
                MyLocationActivity host = (MyLocationActivity) target;
                if (position >= 0) {
                    PoiItem poiItem = host.poiItems.get(position);
                    Intent intent = new Intent();
                    // value joins city, district name, business area and snippet with no
                    // separators; for example, parts A, B, C, D give ABCD. Longitude and latitude
                    // are passed as strings.
                    intent.putExtra("value", String.format("%s%s%s%s", poiItem.getCityName(), poiItem.getAdName(), poiItem.getBusinessArea(), poiItem.getSnippet()));
                    intent.putExtra("code", poiItem.getAdCode());
                    intent.putExtra("title", poiItem.getTitle());
                    intent.putExtra("lng", String.valueOf(poiItem.getLatLonPoint().getLongitude()));
                    intent.putExtra("lat", String.valueOf(poiItem.getLatLonPoint().getLatitude()));
                    host.setResult(Activity.RESULT_OK, intent);
                    host.finish();
                }
                break;
            }
            case 21: {
                OrdersFragment host = (OrdersFragment) target;
                Bundle args = new Bundle();
                // flag carries the tapped order's own state, while state is the fixed value 11 for
                // this entry point.
                args.putInt("flag", host.orders.get(position).state);
                args.putInt("state", 11);
                BaseActivity.startActivity(host.getContext(), OrderDetailActivity.class, args);
                break;
            }
            case 22: {
                PersonInviteFragment host = (PersonInviteFragment) target;
                Bundle args = new Bundle();
                // The userid extra is an empty string whichever row was tapped.
                args.putString("userid", "");
                BaseActivity.startActivity(host.getContext(), PersonalInfoActivity.class, args);
                break;
            }
            // Emoji grid, for ChatInputView (code 23) and any code not listed. The tapped emoji is
            // added at the text cursor.
            default: {
                ChatInputView host = (ChatInputView) target;
                int start = host.inputEdit.getSelectionStart();
                Editable editable = host.inputEdit.getEditableText();
                // Inserts at the selection start when it lies inside the text, and otherwise
                // appends. For example, with a 5-character text, a cursor at 3 inserts at index 3,
                // while a cursor at 5 or -1 appends at the end.
                if (start >= 0 && start < editable.length()) {
                    editable.insert(start, host.emojiBean.emojis.get(position));
                } else {
                    editable.append(host.emojiBean.emojis.get(position));
                }
                break;
            }
        }
    }

    /**
     * Every branch moves the host's ViewPager to the tapped tab's index, so tab order must match
     * page order. Code 15 and any code not listed use the ServiceItemsActivity branch.
     */
    @Override
    public void onTabSelected(int position) {
        switch (type) {
            case 8: {
                InvitePersonsActivity host = (InvitePersonsActivity) target;
                host.viewPager.setCurrentItem(position);
                break;
            }
            case 9: {
                InviteRecordsActivity host = (InviteRecordsActivity) target;
                host.viewPager.setCurrentItem(position);
                break;
            }
            case 12: {
                MyOrdersActivity host = (MyOrdersActivity) target;
                host.viewPager.setCurrentItem(position);
                break;
            }
            default: {
                ServiceItemsActivity host = (ServiceItemsActivity) target;
                host.viewPager.setCurrentItem(position);
                break;
            }
        }
    }

    /**
     * Does not check type and always treats target as InviteFriendsActivity. Channels 1 and 2
     * share the same link, app name, logo and text, and differ only in the final argument, 0 or 1.
     * Any other channel does nothing.
     */
    @Override
    public void onShareChannel(int channel) {
        InviteFriendsActivity host = (InviteFriendsActivity) target;
        if (channel == 1) {
            // The logo bitmap is decoded from resources again on each share.
            ShareManager.instance.share(
                    host.url,
                    host.getString(R.string.app_name),
                    BitmapFactory.decodeResource(host.getResources(), R.mipmap.ico_logo),
                    "一键邀约，快速服务\n每天付出一小时，创造自己的额外价值",
                    0
            );
        } else if (channel == 2) {
            ShareManager.instance.share(
                    host.url,
                    host.getString(R.string.app_name),
                    BitmapFactory.decodeResource(host.getResources(), R.mipmap.ico_logo),
                    "一键邀约，快速服务\n每天付出一小时，创造自己的额外价值",
                    1
            );
        }
    }

    /**
     * Each overload fixes type from its parameter's class, and no two overloads use the same code.
     * Codes 4, 10 and 19 belong to the helper-object overloads near the end.
     */
    public CallbackDispatcher(AboutActivity target) {
        this.type = 0;
        this.target = target;
    }

    public CallbackDispatcher(ArbitrateActivity target) {
        this.type = 1;
        this.target = target;
    }

    public CallbackDispatcher(BindAccountActivity target) {
        this.type = 2;
        this.target = target;
    }

    public CallbackDispatcher(BrokerDetailsActivity target) {
        this.type = 3;
        this.target = target;
    }

    public CallbackDispatcher(CertificationHeadActivity target) {
        this.type = 5;
        this.target = target;
    }

    public CallbackDispatcher(FeedBackActivity target) {
        this.type = 6;
        this.target = target;
    }

    /**
     * Code 7 appears in no switch. The method that uses this target is onShareChannel.
     */
    public CallbackDispatcher(InviteFriendsActivity target) {
        this.type = 7;
        this.target = target;
    }

    public CallbackDispatcher(InvitePersonsActivity target) {
        this.type = 8;
        this.target = target;
    }

    public CallbackDispatcher(InviteRecordsActivity target) {
        this.type = 9;
        this.target = target;
    }

    public CallbackDispatcher(MyLocationActivity target) {
        this.type = 11;
        this.target = target;
    }

    public CallbackDispatcher(MyOrdersActivity target) {
        this.type = 12;
        this.target = target;
    }

    public CallbackDispatcher(OneKeyLoginActivity target) {
        this.type = 13;
        this.target = target;
    }

    public CallbackDispatcher(ResetPassWordActivity target) {
        this.type = 14;
        this.target = target;
    }

    public CallbackDispatcher(ServiceItemsActivity target) {
        this.type = 15;
        this.target = target;
    }

    public CallbackDispatcher(SetServiceItemActivity target) {
        this.type = 16;
        this.target = target;
    }

    public CallbackDispatcher(SettingActivity target) {
        this.type = 17;
        this.target = target;
    }

    public CallbackDispatcher(WithDrawActivity target) {
        this.type = 18;
        this.target = target;
    }

    public CallbackDispatcher(ChatInputView target) {
        this.type = 23;
        this.target = target;
    }

    public CallbackDispatcher(TabView target) {
        this.type = 24;
        this.target = target;
    }

    public CallbackDispatcher(InvitingDialogClickListener target) {
        this.type = 10;
        this.target = target;
    }

    public CallbackDispatcher(IdCardUploadCallback target) {
        this.type = 4;
        this.target = target;
    }

    public CallbackDispatcher(InviteDetailFragment.ConfirmCompletedAction target) {
        this.type = 19;
        this.target = target;
    }

    /**
     * Code 20 is not named in onResult's switch, so it reaches the MineFragment handling through
     * the default branch.
     */
    public CallbackDispatcher(MineFragment target) {
        this.type = 20;
        this.target = target;
    }

    public CallbackDispatcher(OrdersFragment target) {
        this.type = 21;
        this.target = target;
    }

    public CallbackDispatcher(PersonInviteFragment target) {
        this.type = 22;
        this.target = target;
    }
}
