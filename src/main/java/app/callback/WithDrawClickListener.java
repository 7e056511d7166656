/*
 * Handles three buttons on a WithDrawActivity, picked by the mode given at construction. Mode 0
 * checks the typed amount and submits a withdrawal, mode 1 fills the input with the full balance
 * text, and any other mode opens BindAccountActivity and closes this screen.
 */
package app.callback;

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
                // Rejects empty input and amounts at or below zero, then amounts above the
                // balance. Text that is not a number, such as a lone ".", counts as zero.
                if (TextUtils.isEmpty(activity.amountInput.getText())) {
                    Toast.makeText(activity.getApplicationContext(), "请输入提现金额", Toast.LENGTH_SHORT).show();
                } else {
                    float value;
                    try {
                        value = Float.parseFloat(activity.amountInput.getText().toString());
                    } catch (NumberFormatException e) {
                        value = 0.0f;
                    }
                    // The activity's text balance is parsed here, so a non-numeric balance throws
                    // before the checks; for example, a balance of "50" rejects 60 and accepts 50.
                    float balance = Float.parseFloat(activity.balance);
                    if (value <= 0.0f) {
                        Toast.makeText(activity.getApplicationContext(), "请输入提现金额", Toast.LENGTH_SHORT).show();
                    } else if (value > balance) {
                        Toast.makeText(activity.getApplicationContext(), "提现金额不能大于可提现金额", Toast.LENGTH_SHORT).show();
                    } else {
                        RequestContract presenter = activity.presenter;
                        // The submitted amount is the raw input text, not the parsed float, so
                        // "05.0" is sent as typed.
                        String amount = activity.amountInput.getText().toString();
                        CallbackDispatcher callback = new CallbackDispatcher(activity);
                        // The presenter is cast to ProfileRequest to reach execute; a presenter of
                        // another type throws ClassCastException.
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
                // Copies the balance string as it is, so the amount equals the balance and passes
                // the upper-bound check in mode 0.
                activity.amountInput.setText(activity.balance);
                break;

            default:
                BaseActivity.startActivity(activity, BindAccountActivity.class, null);
                activity.finish();
                break;
        }
    }
}
