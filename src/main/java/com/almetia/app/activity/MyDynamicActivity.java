/*
 * Hosts a dynamics list fragment, forwarding the user id, url, name and optional dynamic id read
 * from the launch bundle. With no user id the screen shows the own-dynamics title and the
 * right-side publish button; with a user id it titles the page after that user and hides the
 * button. Tapping the button opens DistributeDynamicActivity with a bottom slide animation.
 */
package com.almetia.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.almetia.app.R;

import app.callback.FragmentContainerActivity;
import app.fragment.DynamicListFragment;

public class MyDynamicActivity extends FragmentContainerActivity {


    public String userName, dynamicId;
    public String url;
    public String userId;

    @Override
    public void readArguments(Bundle bundle) {
        // Missing keys leave these fields null, which TextUtils.isEmpty treats as empty.
        userId = bundle.getString("userid");
        dynamicId = bundle.getString("id");
        url = bundle.getString("url");
        userName = bundle.getString("name");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        super.initViews();

        if (!TextUtils.isEmpty(dynamicId)) {
            rightView.setVisibility(View.GONE);
        }

        // This branch sets the button's visibility in both cases, so the final state depends only
        // on userId.
        if (TextUtils.isEmpty(userId)) {
            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v.getId() == R.id.tv_right){
            BaseActivity.startActivity(this, DistributeDynamicActivity.class, null);
            overridePendingTransition(R.anim.anim_marquee_in_bottom, R.anim.anim_marquee_out_bottom);
        }
    }

    @Override
    public Fragment createFragment() {
        Fragment frag = new DynamicListFragment();
        Bundle args = new Bundle();
        args.putString("userid", userId);
        args.putInt("flag", 1);
        args.putString("url", url);
        args.putString("name", userName);

        // The fragment gets an "id" key only when one was passed in.
        if (!TextUtils.isEmpty(dynamicId)) {
            args.putString("id", dynamicId);
        }
        frag.setArguments(args);
        return frag;
    }

    @Override
    public String getTitleText() {
        if (TextUtils.isEmpty(userId)) {
            return getString(R.string.title_my_dynamic);
        } else {
            StringBuilder sb = new StringBuilder();
            // A null userName is appended as the text "null".
            sb.append(userName).append("的").append("动态");
            return sb.toString();
        }
    }

    @Override
    public String getRightText() {
        return getString(R.string.title_distribute_dynamic);
    }
}
