/*
 * Shows the detail screen for one order, driven only by the integer state and flag read from the
 * fragment arguments. readArguments must fill state and flag before initViews runs. initViews
 * looks up the views, then runs a series of switches on state. These choose the status label, the
 * bottom button text, the note text, which extra panels are visible and the button colours. A
 * state of 0 hides the bottom bar and takes its label from MediaHelper.statusText(flag) instead.
 * The only click with an effect is the bottom button in states 11 and 13, which opens
 * ReplyDrawBackActivity.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.almetia.app.R;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.ReplyDrawBackActivity;

import app.helper.MediaHelper;
import com.almetia.app.utils.ImageLoader;

/**
 * 订单详情
 */
public class OrderDetailsFragment extends BaseFragment {

    public TextView stateText;
    public View countdownLayout;
    public TextView stopDesc;
    public View opLayout;
    public TextView op1, op4;
    public View bottomLayout;
    public TextView bottomButton;
    public ImageView headImage;
    public View barcodeLayout;

    /**
     * Order state code, 0 when the argument is absent. The switches below handle 1 to 15; any
     * other positive value gets empty label, button and note texts.
     */
    public int state;
    /**
     * Read only when state is not positive, to pick the status label through MediaHelper.
     */
    public int flag;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_orderdetails;
    }

    @Override
    public void initViews(View convertView) {
        stateText = convertView.findViewById(R.id.tv_order_state);
        bottomButton = convertView.findViewById(R.id.tv_bottom_btn);
        // The fragment is the click listener for the bottom button and all four op views, and
        // onClick decides what each one does.
        bottomButton.setOnClickListener(this);
        stopDesc = convertView.findViewById(R.id.tv_stop_desc);
        op1 = convertView.findViewById(R.id.tv_op1);
        op1.setOnClickListener(this);
        convertView.findViewById(R.id.tv_op2).setOnClickListener(this);
        convertView.findViewById(R.id.tv_op3).setOnClickListener(this);
        op4 = convertView.findViewById(R.id.tv_op4);
        op4.setOnClickListener(this);
        // op4 and the countdown panel start hidden. Only the visibility switch further down shows
        // them, and only for the states it lists.
        op4.setVisibility(View.GONE);
        countdownLayout = convertView.findViewById(R.id.layout_countdown);
        countdownLayout.setVisibility(View.GONE);
        opLayout = convertView.findViewById(R.id.layout_op);
        bottomLayout = convertView.findViewById(R.id.layout_bottom);
        barcodeLayout = convertView.findViewById(R.id.laout_barcode);
        headImage = convertView.findViewById(R.id.img_head_receiver);
        // The receiver image comes from a fixed drawable, not from order data. The last argument
        // is passed straight to ImageLoader.
        ImageLoader.loadResource(getContext(), R.drawable.test, headImage, 2);

        // Negative states take the else branch, just as 0 does.
        if (state > 0) {
            String text = "";
            // States with no case here, such as 15, leave the status label empty.
            switch (state) {
                case 1:
                case 5:
                case 6:
                    text = "已取消";
                    break;
                case 4:
                case 8:
                    text = "未赔付";
                    break;
                case 2:
                    text = "已支付";
                    break;
                case 3:
                case 7:
                    text = "已赔付";
                    break;
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    text = "已终止服务";
                    break;
            }
            stateText.setText(text);
            // This value is set before the second switch. States 4 and 8 only break, so they keep
            // it, while unlisted states reach default and get an empty string.
            text = "未赔付";
            switch (state) {
                case 1:
                case 5:
                    text = "已取消";
                    break;
                case 2:
                    text = "已支付爽约金";
                    break;
                case 3:
                case 7:
                    text = "已赔付";
                    break;
                case 4:
                case 8:
                    break;
                case 6:
                    text = "去支付30元";
                    break;
                case 9:
                    text = "已拒绝";
                    break;
                case 10:
                    text = "已退款";
                    break;
                case 11:
                    text = "申请退款";
                    break;
                case 12:
                    text = "退款中";
                    break;
                case 13:
                    text = "重新申请退款";
                    break;
                case 14:
                    text = "待对方确认";
                    break;
                default:
                    text = "";
                    break;
            }
            bottomButton.setText(text);
        } else {
            // With no state there is no bottom button, so the whole bar is hidden.
            bottomLayout.setVisibility(View.GONE);
            stateText.setText(MediaHelper.statusText(flag));
        }
        // State 15 got empty text from both label switches above. Here its note, op1 and bottom
        // bar are hidden outright.
        if (state == 15) {
            stopDesc.setVisibility(View.GONE);
            op1.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
        // Note text for stopDesc. States with no case here, such as 11 and 15, get an empty note.
        String text = "";
        switch (state) {
            case 1:
            case 5:
                text = "距离订单开始时间：2：50，大于2小时，因此您不需要支付爽约金。";
                break;
            case 9:
                text = "您已拒绝对方已申请退款100元， 请联系客服进行处理！";
                break;
            case 2:
                text = "系统将从您的预付金中自动扣除一部分爽约金，剩余预付金原路返回。";
                break;
            case 3:
                text = "对方已取消订单，系统将在24小时 内将爽约金转入钱包！";
                break;
            case 4:
            case 8:
                text = "对方已取消订单单还未赔付，待对方赔付后， " +
                        "系统将在24小时内将爽约金转入钱包";
                break;
            case 6:
                text = "距离订单开始时间：5：50，小于2小时， 因此您需要支付30元爽约金。";
                break;
            case 7:
                text = "对方已取消订单并已赔付，系统将 在24小时内将爽约金转入钱包";
                break;
            case 10:
                text = "您已同意对方已申请退款800元， 剩余金额将成为您的服务费用。";
                break;
            case 12:
                text = "对方已同意您申请退款100元，系统 将在10分钟内将款项原路返回。";
                break;
            case 13:
                text = "对方已拒绝您申请退款100元，联系平台客服处理或 联系对方协商从新申请退款。";
                break;
            case 14:
                text = "申请退款金额1000元，待对方确认";
                break;
        }
        stopDesc.setText(text);
        // States 3, 7 to 11 and 15 show the countdown, and every other state keeps the GONE set
        // earlier. State 15 also shows the barcode panel and shows op4 with new text.
        switch (state) {
            case 3:
                countdownLayout.setVisibility(View.VISIBLE);
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                countdownLayout.setVisibility(View.VISIBLE);
                break;
            case 15:
                countdownLayout.setVisibility(View.VISIBLE);
                barcodeLayout.setVisibility(View.VISIBLE);
                op4.setText("终止服务");
                op4.setVisibility(View.VISIBLE);
                break;
        }
        // Colour overrides for the bottom button. State 4 gets one text colour; states 6, 11 and
        // 13 get another plus the big outlined background. All other states keep the layout's
        // style.
        switch (state) {
            case 4:
                bottomButton.setTextColor(0xFFFB4E3D);
                break;
            case 6:
            case 11:
            case 13:
                bottomButton.setTextColor(0xFF9A4CFA);
                bottomButton.setBackgroundResource(R.drawable.stroke_order_btn_big);
                break;
        }
    }

    @Override
    public void readArguments(Bundle bundle) {
        flag = bundle.getInt("flag", 0);
        state = bundle.getInt("state", 0);
    }

    @Override
    public void onClick(View v) {
        // Clicks on the op views also arrive here but have no case, so they do nothing.
        switch (v.getId()) {
            case R.id.tv_bottom_btn:
                // Only states 11 and 13 open the reply screen, and no extras are passed.
                if (state == 11 || state == 13) {
                    BaseActivity.startActivity(getContext(),
                            ReplyDrawBackActivity.class, null);
                }
                break;
        }
    }
}
