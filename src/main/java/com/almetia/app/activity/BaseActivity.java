package com.almetia.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import app.presenter.BasePresenter;
import app.presenter.BaseView;
import http.HttpExecutor;

import com.almetia.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of every screen: layout, extras and view hooks, presenters bound to this view, permissions
 * through EasyPermissions, toasts, the blocking loading dialog and the static starters. Twin of
 * app.fragment.BaseFragment.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, BaseView, EasyPermissions.PermissionCallbacks {

    public List<BasePresenter> presenters;

    public ProgressDialog loadingDialog;

    /**
     * 0 means the screen sets no layout.
     */
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化
        presenters = new ArrayList<>();
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Extras are read before initViews so subclasses can use them while building views.
            readArguments(extras);
        }

        initViews();

        View titleBar = getTitleBarView();
        if (titleBar != null) {
            // The screen draws under a transparent status bar; its title bar moves down by the
            // status bar's height.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + getStatusBarHeight(),
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    // 子类可以重写该函数获取Intent中的参数
    public void readArguments(Bundle bundle) {
    }

    public void initViews() {
    }

    /**
     * The title bar that sits under the status bar, or null for a screen below it.
     */
    public View getTitleBarView() {
        return null;
    }

    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public void onClick(View v) {
    }

    public void addPresenter(BasePresenter presenter) {
        presenters.add(presenter);

        // Every presenter passed in must be an HttpExecutor. A weak reference lets the screen be
        // collected while a request is pending.
        HttpExecutor executor = (HttpExecutor) presenter;
        executor.viewRef = new WeakReference<>(this);
    }

    public Context getContext() {
        return this;
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Blocking progress dialog, shown while a request runs with showProgress.
     */
    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Asks for the permissions; when all are already granted, onPermissionsGranted runs at once.
     */
    public void requestPermission(int requestCode, String... perms) {
        if (EasyPermissions.hasPermissions(this, perms)) {
            onPermissionsGranted(requestCode, Arrays.asList(perms));
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_rationale), requestCode, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results go to EasyPermissions with this screen as the callback, which reaches
        // onPermissionsGranted and onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onLoginRequired() {
        //校验登录态
        startActivity(this, LoginActivity.class, null);
        finish();
    }

    /**
     * 实名认证
     */
    @Override
    public void onAction(String action) {
        if ("idcard_cert".equals(action)) {
            //跳转认证页面
            startActivity(this, CertificationActivity.class, null);
        }
    }

    @Override
    public void onError(Throwable e) {
        hideLoading();
        showToast(e.getMessage());
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefreshDone() {
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
