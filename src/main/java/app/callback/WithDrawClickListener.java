package app.callback;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.almetia.app.MyApplication;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.BindAccountActivity;
import com.almetia.app.activity.WithDrawActivity;
import app.api.ApiService;
import com.almetia.app.contract.RequestContract;
import com.almetia.app.params.WithDrawParams;
import app.request.BaseRequest;
import app.request.ProfileRequest;
import com.almetia.netlib.bean.BaseBean;

public final class WithDrawClickListener implements View.OnClickListener {

    private final int mode;
    private final WithDrawActivity activity;

    public WithDrawClickListener(WithDrawActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                WithDrawActivity withDrawActivity = activity;
                // Rejects empty input and amounts at or below zero, then amounts above the
                // balance. Text that is not a number, such as a lone ".", counts as zero.
                if (TextUtils.isEmpty(withDrawActivity.amountInput.getText())) {
                    Toast.makeText(withDrawActivity.getApplicationContext(), "请输入提现金额", Toast.LENGTH_SHORT).show();
                } else {
                    float mValue;
                    try {
                        mValue = Float.parseFloat(withDrawActivity.amountInput.getText().toString());
                    } catch (NumberFormatException e) {
                        mValue = 0.0f;
                    }
                    float balance = Float.parseFloat(withDrawActivity.balance);
                    if (mValue <= 0.0f) {
                        Toast.makeText(withDrawActivity.getApplicationContext(), "请输入提现金额", Toast.LENGTH_SHORT).show();
                    } else if (mValue > balance) {
                        Toast.makeText(withDrawActivity.getApplicationContext(), "提现金额不能大于可提现金额", Toast.LENGTH_SHORT).show();
                    } else {
                        RequestContract presenter = withDrawActivity.presenter;
                        // The request sends the typed text, not the parsed float, e.g. "10.50"
                        // goes as typed.
                        String amount = withDrawActivity.amountInput.getText().toString();
                        CallbackDispatcher callback = new CallbackDispatcher(withDrawActivity);
                        BaseRequest request = (ProfileRequest) presenter;
                        WithDrawParams params = new WithDrawParams();
                        params.amount = amount;
                        ApiService apiService = MyApplication.instance.api;
                        // setData runs before takeOutMoney(params) builds the call.
                        BaseRequest.encodeParams.setData(params);
                        request.execute(apiService.takeOutMoney(params), callback, BaseBean.class, true);
                    }
                }
                break;
            case 1:
                withDrawActivity = activity;
                // Fills the input with the whole balance string.
                withDrawActivity.amountInput.setText(withDrawActivity.balance);
                break;

            default:
                Activity bindActivity = activity;
                // This screen finishes after opening the bind-account screen, so back does not
                // return to it.
                BaseActivity.startActivity(bindActivity, BindAccountActivity.class, null);
                bindActivity.finish();
                break;
        }
    }
}
