/*
 * Hosts OrderDetailsFragment and passes it the flag and state read from the launch arguments. When
 * state is above zero, it adds an alert entry to the title bar. Tapping that entry asks for the
 * call permission, and dialing starts only once the permission is granted.
 */
package com.almetia.app.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.almetia.app.R;

import app.fragment.OrderDetailsFragment;

import java.util.List;

import config.Permissions;

import app.callback.FragmentContainerActivity;

import com.almetia.app.utils.DialUtil;

public class OrderDetailActivity
        extends FragmentContainerActivity {

    public int flag;
    public int state;

    @Override
    public void initViews() {
        super.initViews();
        // state defaults to 0 in readArguments, so without a positive state the right view gets no
        // icon or listener here.
        if (state > 0) {
            rightView.setText("");
            rightView.setTextColor(0xFFFF4728);
            rightView.setCompoundDrawablesWithIntrinsicBounds(
                    R.mipmap.ico_alert, 0, 0, 0);
            rightView.setOnClickListener(this);
        }
    }

    @Override
    public void readArguments(Bundle bundle) {
        flag = bundle.getInt("flag", 0);
        state = bundle.getInt("state", 0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_right) {
            // Dialing is not done here but in onPermissionsGranted, after the user grants the
            // permission.
            requestPermission(1003, Permissions.CALL_PHONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Fragment createFragment() {
        // The fragment receives flag and state under the same keys the activity read them from,
        // with 0 when they were missing.
        OrderDetailsFragment fragment = new OrderDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        bundle.putInt("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        DialUtil.dial(this, "110");
    }

}
