/*
 * Shows the evaluation screen with a publish button in the title bar, restyled in initViews as a
 * gradient button with white text; clicks are handed to the base class's handler.
 */
package com.almetia.app.activity;

import android.graphics.Color;
import android.view.View;

import com.almetia.app.R;

import app.callback.BaseTitleActivity;

/**
 * 我的评价
 */
public class EvaluationActivity extends BaseTitleActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_evaluation;
    }

    @Override
    public String getTitleText() {
        return "我的评价";
    }

    @Override
    public String getRightText() {
        return "发布";
    }

    @Override
    public void initViews() {
        super.initViews();
        // Turns the base class's right title view into a filled button.
        rightView.setBackgroundResource(R.drawable.shape_norm_btn_gradient_big);
        rightView.setTextColor(Color.WHITE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        }
    }
}
