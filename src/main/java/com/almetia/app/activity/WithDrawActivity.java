/*
 * Shows the withdrawal screen from two extras: the withdraw account in "data" and the balance text
 * in "value". initViews reads withDrawData and balance, so it relies on readArguments having
 * filled them first. Three buttons share one listener class, told apart by an index. The request
 * object is kept in the public presenter field next to amountInput, where code holding this
 * activity can reach it.
 */
package com.almetia.app.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.almetia.app.R;
import com.almetia.app.bean.WithDrawAccountBean;
import com.almetia.app.contract.RequestContract;

import java.io.Serializable;

import app.callback.BaseTitleActivity;
import app.callback.WithDrawClickListener;
import app.request.ProfileRequest;

/**
 * 提现：输入金额提交到 takeOutMoney，成功后进入 WithDrawSuccessActivity。
 * Extras: "data" the withdraw account (WidthDrawAccountItem), "value" the balance text.
 */
public class WithDrawActivity extends BaseTitleActivity {

    public EditText amountInput;
    public TextView accountText;
    public TextView balanceText;
    //balance 可提现金额
    public String balance;
    //withDrawData 提现账户
    public Serializable withDrawData;
    //presenter 提现请求实例
    public RequestContract presenter;

    @Override
    public String getTitleText() {
        return getString(R.string.title_withdraw);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_with_draw;
    }

    @Override
    public void readArguments(Bundle bundle) {
        withDrawData = bundle.getSerializable("data");
        balance = bundle.getString("value");
    }

    @Override
    public void initViews() {
        super.initViews();

        accountText = (TextView) findViewById(R.id.tv_account);
        // An extra of any other type, or none at all, leaves the account line as the layout
        // defines it.
        if (withDrawData instanceof WithDrawAccountBean.WidthDrawAccountItem) {
            WithDrawAccountBean.WidthDrawAccountItem item = (WithDrawAccountBean.WidthDrawAccountItem) withDrawData;
            accountText.setText(String.format("%s %s", item.name, item.account));
        }
        balanceText = (TextView) findViewById(R.id.tv_balance);
        // A missing "value" extra shows as "¥null", because %s formats a null String as the text
        // null.
        balanceText.setText(String.format("可提现金额 ¥%s", balance));
        amountInput = (EditText) findViewById(R.id.ed_amount);

        // The same listener class with the activity and index 0, 1 or 2; the index is the only
        // thing that tells the three buttons apart.
        findViewById(R.id.tv_withdraw).setOnClickListener(new WithDrawClickListener(this, 0));
        findViewById(R.id.tv_all).setOnClickListener(new WithDrawClickListener(this, 1));
        findViewById(R.id.tv_change_account).setOnClickListener(new WithDrawClickListener(this, 2));

        // Created here and also registered with the base activity through addPresenter, besides
        // being kept in the field.
        presenter = new ProfileRequest(4);
        addPresenter(presenter);
    }
}
