/*
 * Shows name and account input fields for binding an account and registers a ProfileRequest
 * presenter with the activity. Taps on the confirm button go to a ClickDispatcher wrapping this
 * activity rather than to its onClick, so nothing in this class reads the two fields.
 */
package com.almetia.app.activity;

import android.widget.EditText;

import com.almetia.app.R;

import com.almetia.app.contract.RequestContract;

import app.request.ProfileRequest;

import app.callback.BaseTitleActivity;
import app.callback.ClickDispatcher;

public class BindAccountActivity extends BaseTitleActivity {

    public EditText nameInput;
    public EditText accountInput;
    public RequestContract presenter;

    @Override
    public void initViews() {
        super.initViews();
        nameInput = (EditText) findViewById(R.id.tv_name);
        accountInput = (EditText) findViewById(R.id.tv_account);
        presenter = new ProfileRequest(4);
        addPresenter(presenter);
        findViewById(R.id.tv_ok).setOnClickListener(new ClickDispatcher(this));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    public String getTitleText() {
        return "绑定账户";
    }

}
