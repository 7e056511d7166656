/*
 * Shows a skill-picking screen with two flow layouts, each filled in initViews with ten generated
 * JobTagView tags. A right-hand title button closes the screen with RESULT_OK and no data Intent,
 * so the caller learns only that the screen finished.
 */
package com.almetia.app.activity;

import android.os.Bundle;
import android.view.View;

import app.callback.BaseTitleActivity;
import app.invite.JobTagView;

import com.almetia.app.R;
import org.apmem.tools.layouts.FlowLayout;

/**
 * 添加技能
 */
public class JobTagsActivity extends BaseTitleActivity {
    public FlowLayout layoutArt, layoutBusi;

    @Override
    public void initViews() {
        super.initViews();
        layoutArt = (FlowLayout) findViewById(R.id.layout_art);
        layoutBusi = (FlowLayout) findViewById(R.id.layout_busi);
        // Each tag's text is built by passing the loop index to String.format, and both groups are
        // built the same way.
        for (int i = 0; i < 10; i++) {
            JobTagView tag = new JobTagView(this);
            tag.setText(String.format("", i));
            layoutArt.addView(tag);
        }

        for (int i = 0; i < 10; i++) {
            JobTagView tag = new JobTagView(this);
            tag.setText(String.format("", i));
            layoutBusi.addView(tag);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the right-hand title button, labelled from title_finish, ends the screen; other
        // clicks reach the base handler only.
        if (view.getId() == R.id.tv_right) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_select_job_tag);
    }

    @Override
    public String getRightText() {
        return getString(R.string.title_finish);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_job_tags;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
