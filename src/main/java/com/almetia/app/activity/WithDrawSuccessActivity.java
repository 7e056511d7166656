/*
 * Confirms a submitted withdrawal. The account comes from the "data" extra and the amount text
 * from "value", which is shown after a ¥ sign. The OK button is handed to a ClickDispatcher bound
 * to this activity.
 */
package com.almetia.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.almetia.app.R;
import com.almetia.app.bean.WithDrawAccountBean;

import java.io.Serializable;

import app.callback.BaseTitleActivity;
import app.callback.ClickDispatcher;

/**
 * 提现申请已提交。Extras: "data" the withdraw account, "value" the amount as typed.
 */
public class WithDrawSuccessActivity extends BaseTitleActivity {

    public Serializable withDrawData;
    public String amount;

    @Override
    public String getTitleText() {
        return getString(R.string.title_withdraw);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_with_draw_success;
    }

    @Override
    public void readArguments(Bundle bundle) {
        withDrawData = bundle.getSerializable("data");
        amount = bundle.getString("value");
    }

    @Override
    public void initViews() {
        super.initViews();

        TextView accountText = (TextView) findViewById(R.id.tv_account);
        // Only an item of this type fills the account line; any other extra leaves the layout's
        // text.
        if (withDrawData instanceof WithDrawAccountBean.WidthDrawAccountItem) {
            WithDrawAccountBean.WidthDrawAccountItem item = (WithDrawAccountBean.WidthDrawAccountItem) withDrawData;
            accountText.setText(String.format("%s %s", item.name, item.account));
        }
        ((TextView) findViewById(R.id.tv_money)).setText(String.format("¥%s", amount));

        // ClickDispatcher gets the activity, not the view, so what OK does is decided there.
        findViewById(R.id.tv_ok).setOnClickListener(new ClickDispatcher(this));
    }
}
