/*
 * Builds the invitation form from a layout and handles its clicks for address, arrival offset,
 * work time, service count and payment. Two bottom dialogs, one with the pre-time choices and one
 * holding a DateTimeView picker, are created on first use and kept in fields, so later clicks
 * reuse them. The count field is shared by CountTextWatcher and the plus and minus buttons, and
 * every change goes through updatePrice, which needs serviceItem to be set. Pressing pay checks
 * that address and work time are filled in, then, if a callback is set, sends a privilege check
 * for the target user.
 */
package app.invite;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.InviteInfoActivity;
import com.almetia.app.activity.InvitingActivity;
import com.almetia.app.bean.ServiceItemData;
import com.almetia.app.params.CheckInviteParams;
import com.almetia.app.views.ProtocalView;
import com.almetia.netlib.bean.BaseBean;
import org.apmem.tools.layouts.FlowLayout;

import app.api.ApiService;
import app.callback.InviteSubmitCallback;
import app.dialog.BottomDialog;
import http.HttpExecutor;
import config.Permissions;
import contract.InvitePresenter;
import app.request.BaseRequest;
import app.request.InviteRequest;

public class InviteInfoDialog implements View.OnClickListener {

    public BaseActivity activity;
    public BottomDialog preTimeDialog;
    public TextView addressView;
    public TextView arriveTimeView;
    /**
     * Created together with workTimeDialog in the tv_worktime branch. tv_ok reads it, and tv_ok
     * exists only inside that dialog, so it is set whenever it is read.
     */
    public DateTimeView timePicker;
    public BottomDialog workTimeDialog;
    public TextView workTimeView;
    public TextView priceView;
    /**
     * Holds the service count as digits. tv_add, tv_sub, CountTextWatcher and updatePrice all read
     * it with Integer.parseInt.
     */
    public EditText countEdit;
    public EditText remarkEdit;
    public FlowLayout purposeLayout;

    public View dialogView;
    public String cityName;
    public String title;
    public String latitude;
    /**
     * Stays null until a caller sets it, and until then updatePrice returns without touching the
     * price text.
     */
    public ServiceItemData serviceItem;
    public int targetUserId;
    /**
     * On pay it is cast to InviteInfoActivity, so any other implementation assigned here makes
     * that cast fail.
     */
    public InviteCallback callback;
    /**
     * Written by ServiceTypeListener from the rg_poi radio group, and empty when no known button
     * is checked.
     */
    public String serviceType = "";

    public String longitude;
    public String districtCode;

    public InviteInfoDialog(BaseActivity ctx) {
        this.activity = ctx;

        // With a null parent, the layout root's own layout params are not applied when inflating.
        dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_fill_inivte_info, null);

        purposeLayout = (FlowLayout) dialogView.findViewById(R.id.layout_mudi);
        FlowLayout fl = (FlowLayout) dialogView.findViewById(R.id.layout_money);

        addressView = (TextView) dialogView.findViewById(R.id.tv_address);
        addressView.setOnClickListener(this);

        priceView = (TextView) dialogView.findViewById(R.id.tv_price);

        workTimeView = (TextView) dialogView.findViewById(R.id.tv_worktime);
        workTimeView.setOnClickListener(this);

        dialogView.findViewById(R.id.tv_add).setOnClickListener(this);
        dialogView.findViewById(R.id.tv_sub).setOnClickListener(this);

        remarkEdit = (EditText) dialogView.findViewById(R.id.ed_ly);


        countEdit = (EditText) dialogView.findViewById(R.id.ed_service_count);
        // Attached before the first updatePrice call, so every later edit of the count reprices
        // the form.
        countEdit.addTextChangedListener(new CountTextWatcher(this));

        arriveTimeView = (TextView) dialogView.findViewById(R.id.tv_arrivetime);
        // The tag starts at 0 and is replaced by the tag of the tv_ten or tv_thirty view the user
        // picks; the text only displays that choice.
        arriveTimeView.setTag(0);


        dialogView.findViewById(R.id.tv_pay).setOnClickListener(this);
        dialogView.findViewById(R.id.layout_pretime).setOnClickListener(this);

        RadioGroup poiGroup = dialogView.findViewById(R.id.rg_poi);
        poiGroup.setOnCheckedChangeListener(new ServiceTypeListener(this));

        // During construction serviceItem is still null, so this returns at once; the price
        // appears only after serviceItem is set and updatePrice is called again.
        updatePrice();

        ProtocalView tvRules = dialogView.findViewById(R.id.tv_invite_rules);
        tvRules.setUrl("https://m.company.example/rules/business_invitation.php");
        tvRules = dialogView.findViewById(R.id.tv_rules);
        tvRules.setUrl("https://m.company.example/rules/business_invitation.php");
    }

    public final void updatePrice() {
        if (serviceItem == null)
            return;
        // The count is converted to float and multiplied by the parsed price. For example, price
        // "12.5" with count 3 gives 37.5, shown as "¥37.50".
        float count = Integer.parseInt(countEdit.getText().toString());
        float total = Float.valueOf(serviceItem.price) * count;
        priceView.setText(String.format("¥%.2f", total));
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        switch (id) {
            case R.id.img_close: { //工作时间*
                if (workTimeDialog != null) {
                    workTimeDialog.dismiss();
                }
                break;
            }
            case R.id.img_close_pay: { //支付*
                throw new NullPointerException();
            }
            case R.id.img_close_addr_dialog: { //地址框*
                throw new NullPointerException();
            }
            case R.id.layout_pretime: { //选择提前时间
                // The dialog is built once, and its cancel and two offset buttons are wired to
                // this same handler, so their ids arrive in this switch.
                if (preTimeDialog == null) {
                    preTimeDialog = new BottomDialog(activity);

                    preTimeDialog.setContentLayout(R.layout.dialog_pre_time);
                    preTimeDialog.contentView.findViewById(R.id.tv_cancel_pre_dialog).setOnClickListener(this);
                    preTimeDialog.contentView.findViewById(R.id.tv_ten).setOnClickListener(this);
                    preTimeDialog.contentView.findViewById(R.id.tv_thirty).setOnClickListener(this);

                }

                preTimeDialog.show();
                break;
            }
            case R.id.tv_cancel_pre_dialog: {

                preTimeDialog.dismiss();
                break;
            }
            case R.id.tv_ten:
            case R.id.tv_thirty: {
                // The ten and thirty buttons share one branch: their tag and text are copied to
                // arriveTimeView before the dialog closes.
                arriveTimeView.setTag(v.getTag());
                arriveTimeView.setText(((TextView) v).getText());

                preTimeDialog.dismiss();
                break;
            }
            case R.id.tv_pay_now: { //马上支付*
                BaseActivity.startActivity(activity, InvitingActivity.class, null);
                break;
            }
            case R.id.tv_cancel: {
                if (workTimeDialog != null) {
                    workTimeDialog.dismiss();
                }
                break;
            }
            case R.id.tv_ok: { //工作时间确定*
                // A null value means no valid time was picked, so a toast is shown and the dialog
                // stays open.
                if (timePicker.getSelectedDateTime() == null) {
                    Toast.makeText(activity, activity.getString(R.string.toast_please_select_correct_time), Toast.LENGTH_LONG).show();
                    return;
                }
                workTimeView.setText(timePicker.getSelectedDateTime());
                if (workTimeDialog != null) {
                    workTimeDialog.dismiss();
                }
                break;
            }
            case R.id.tv_addr_ok: {
                throw new NullPointerException();
            }
            case R.id.tv_wx_pay: {
                throw new NullPointerException();
            }
            case R.id.tv_ali_pay: {
                throw new NullPointerException();
            }
            case R.id.tv_address:
                // Both address views use request code 1002, so the activity handles their
                // permission results in the same way.
                activity.requestPermission(1002, Permissions.ADDRESS);
                break;
            case R.id.tv_sel_addr:
                activity.requestPermission(1002, Permissions.ADDRESS);
                break;
            case R.id.tv_worktime: {
                // The picker and dialog are created together once, and close, cancel and ok inside
                // them are routed back to this handler.
                if (workTimeDialog == null) {
                    workTimeDialog = new BottomDialog(activity);
                    timePicker = new DateTimeView(activity);
                    workTimeDialog.setContent(timePicker.rootView);
                    workTimeDialog.contentView.findViewById(R.id.img_close).setOnClickListener(this);
                    workTimeDialog.contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
                    workTimeDialog.contentView.findViewById(R.id.tv_ok).setOnClickListener(this);
                }
                workTimeDialog.show();
                break;
            }
            case R.id.tv_add: {
                // The bounds match the watcher: tv_add stops at 100 and tv_sub at 1. setText fires
                // CountTextWatcher, which reprices; for example, "5" becomes "6" and the total is
                // recomputed.
                Integer count = Integer.parseInt(countEdit.getText().toString());
                if (count == 100) {
                    return;
                }
                count++;
                countEdit.setText(String.valueOf(count));
                break;
            }
            case R.id.tv_sub: {
                Integer count = Integer.parseInt(countEdit.getText().toString());
                if (count == 1) {
                    return;
                }
                count--;
                countEdit.setText(String.valueOf(count));
                break;
            }
            case R.id.tv_pay: {
                // Only the first missing field is reported: address is checked before work time.
                boolean canNext = true;

                if (TextUtils.isEmpty(addressView.getText())) {
                    Toast.makeText(activity.getApplicationContext(),
                            "请填写您的地址", Toast.LENGTH_SHORT).show();
                    canNext = false;
                } else if (TextUtils.isEmpty(workTimeView.getText())) {
                    Toast.makeText(activity.getApplicationContext(),
                            "请选择工作时间", Toast.LENGTH_SHORT).show();
                    canNext = false;
                }
                if (!canNext) {
                    return;
                }

                if (callback != null) {
                    // ask the server whether the invitation may be sent
                    InviteInfoActivity inviteActivity = (InviteInfoActivity) callback;
                    // The activity's presenter is cast to InviteRequest and used as the
                    // HttpExecutor that sends the request.
                    InvitePresenter presenter = inviteActivity.inviteService;
                    int toUid = inviteActivity.userId;
                    InviteSubmitCallback submitCallback = new InviteSubmitCallback(inviteActivity, 0);
                    HttpExecutor executor = (InviteRequest) presenter;
                    CheckInviteParams params = new CheckInviteParams();
                    params.type = 3;
                    // The target id is taken from the activity's userId, not from this dialog's
                    // targetUserId.
                    params.touid = toUid;
                    ApiService api = MyApplication.instance.api;
                    // The same params are signed by the shared encodeParams before the request is sent.
                    BaseRequest.encodeParams.setData(params);
                    // The response is parsed as BaseBean and handed to submitCallback, which holds
                    // the activity.
                    executor.execute(api.checkInvitePrivilege(params), submitCallback, BaseBean.class, false);
                }
                break;
            }
            default:
                break;
        }
    }


    public interface InviteCallback {

    }

}
