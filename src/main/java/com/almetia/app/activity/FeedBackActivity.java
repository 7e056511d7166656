/*
 * Takes free text from one input and posts it as feedback. Pressing tv_ok checks that the text is
 * not empty, copies it into FeedBackParams, hands them to the shared encodeParams and sends
 * postFeedBack through the PaymentRequest presenter, with a CallbackDispatcher taking the reply.
 */
package com.almetia.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.api.ApiService;
import app.callback.BaseTitleActivity;
import app.callback.CallbackDispatcher;
import app.request.BaseRequest;
import app.request.PaymentRequest;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.params.FeedBackParams;
import com.almetia.netlib.bean.BaseBean;

import http.HttpExecutor;

import contract.AuthorityPresenterContract;

/**
 * 建议与反馈
 */
public class FeedBackActivity extends BaseTitleActivity {

    public EditText edContent;

    public AuthorityPresenterContract feedBackPresenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public String getTitleText() {
        return "建议与反馈";
    }

    @Override
    public void initViews() {
        super.initViews();
        edContent = findViewById(R.id.ed_content);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        // The presenter is registered with the base class and later cast to HttpExecutor to send
        // the request.
        feedBackPresenter = new PaymentRequest(3);
        addPresenter(feedBackPresenter);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first for every click, before the tv_ok check.
        super.onClick(v);
        if (v.getId() == R.id.tv_ok) {
            // isEmpty covers null and zero length; text made only of spaces passes and is sent as
            // it is.
            if (TextUtils.isEmpty(edContent.getText())) {
                Toast.makeText(getApplicationContext(), "请输入建议或反馈的内容", Toast.LENGTH_SHORT).show();
                return;
            }
            String content = edContent.getText().toString();
            CallbackDispatcher callback = new CallbackDispatcher(this);
            HttpExecutor executor = (PaymentRequest) feedBackPresenter;
            FeedBackParams params = new FeedBackParams();
            params.content = content;
            ApiService apiService = MyApplication.instance.api;
            BaseRequest.encodeParams.setData(params);
            executor.execute(apiService.postFeedBack(params), callback, BaseBean.class, true);
        }
    }
}
