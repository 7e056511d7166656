/*
 * Lets the user submit an arbitration request for a complaint. The complaint id arrives in the
 * launch arguments under "id". Tapping the confirm button checks that the text box is not empty,
 * then sends the id and text through the UploadRequest registered in initViews, and a
 * CallbackDispatcher bound to this activity handles the result.
 */
package com.almetia.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.api.ApiService;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.params.ComplainArbitrateParams;
import com.almetia.netlib.bean.BaseBean;

import contract.ComplainPresenter;

import http.HttpExecutor;

import app.request.BaseRequest;
import app.request.UploadRequest;

import app.callback.BaseTitleActivity;
import app.callback.CallbackDispatcher;

/**
 * 申请仲裁
 */
public class ArbitrateActivity extends BaseTitleActivity {
    public EditText edContent;
    public ComplainPresenter presenter;
    public int complainId;


    @Override
    public void initViews() {
        super.initViews();
        edContent = (EditText) findViewById(R.id.ed_content);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        presenter = new UploadRequest(0);
        addPresenter(presenter);
    }

    @Override
    public void readArguments(Bundle arguments) {
        // Bundle.getInt returns 0 when the "id" key is absent, so a launch without it submits
        // complainid 0.
        complainId = arguments.getInt("id");
    }

    @Override
    public String getTitleText() {
        return "申请仲裁";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_ok:
                // TextUtils.isEmpty only rejects null or zero-length text; input made only of
                // spaces passes and is sent.
                if (TextUtils.isEmpty(edContent.getText())) {
                    Toast.makeText(getApplicationContext(), "请输入仲裁内容", Toast.LENGTH_SHORT).show();
                } else {
                    ComplainArbitrateParams params = new ComplainArbitrateParams();
                    params.complainid = complainId;
                    params.comment = edContent.getText().toString();
                    CallbackDispatcher callback = new CallbackDispatcher(this);
                    HttpExecutor executor = (UploadRequest) presenter;
                    ApiService api = MyApplication.instance.api;
                    // The params go into the shared static BaseRequest.encodeParams right before
                    // execute, the same step every request in these activities takes just before
                    // its call.
                    BaseRequest.encodeParams.setData(params);
                    executor.execute(api.arbitrateComplaint(params), callback, BaseBean.class, true);
                }
                break;
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_arbitrate;
    }

}
