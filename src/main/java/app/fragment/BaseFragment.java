/*
 * Base fragment whose onCreateView inflates the layout from getLayoutId, hands any arguments to
 * readArguments and then calls initViews, so subclasses override those hooks instead of the
 * lifecycle methods. Presenters registered through addPresenter are kept in a list created in
 * onCreate, and each gets a weak reference back to this fragment as its view. The BaseView
 * callbacks supply defaults. A login requirement opens LoginActivity and finishes the host
 * activity, the "idcard_cert" action opens CertificationActivity, and errors are shown as a toast.
 * Permission results are routed through EasyPermissions to the empty granted and denied hooks.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.presenter.BasePresenter;
import app.presenter.BaseView;
import http.HttpExecutor;

import com.almetia.app.R;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.CertificationActivity;
import com.almetia.app.activity.LoginActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseFragment extends Fragment implements BaseView, View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Filled by addPresenter; stays null until onCreate has run.
     */
    public List<BasePresenter> presenters;

    @Override
    public void onRetry() {
    }

    @Override
    public void onLoginRequired() {
        //校验登录态
        BaseActivity.startActivity(getContext(), LoginActivity.class, null);

        // Finishing the host after starting the login screen means Back from login does not return
        // to this screen.
        finishActivity();
    }

    /**
     * 实名认证
     */
    @Override
    public void onAction(String action) {
        if ("idcard_cert".equals(action)) {
            //跳转认证页面
            BaseActivity.startActivity(getContext(), CertificationActivity.class, null);
        }
    }

    @Override
    public void onError(Throwable e) {
        showToast(e.getMessage());
    }


    /**
     * Needs onCreate to have created the presenters list, and every presenter passed in must also
     * be an HttpExecutor or the cast throws ClassCastException. The weak reference lets the
     * executor reach this view without keeping the fragment alive after it is destroyed.
     */
    public void addPresenter(BasePresenter presenter) {
        presenters.add(presenter);

        HttpExecutor executor = (HttpExecutor) presenter;
        executor.viewRef = new WeakReference<>(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化
        presenters = new ArrayList<>();
    }

    public void finishActivity() {
        if (getActivity() != null)
            getActivity().finish();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View view = inflater.inflate(getLayoutId(), container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            readArguments(bundle);
        }

        // initViews runs after readArguments, so subclasses can use argument values while building
        // their views.
        initViews(view);

        return view;
    }

    // 子类可以重写该函数获取Bundle中的参数
    public void readArguments(final Bundle bundle) {
    }

    @Override
    public void onClick(View view) {
    }

    public void initViews(final View view) {
    }

    public int getLayoutId() {
        return R.layout.fragment_base;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results go to EasyPermissions with this fragment as the callback, which reaches
        // onPermissionsGranted and onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    public void showToast(String msg) {
        // Returns without showing anything when the fragment is not attached, for example when a
        // reply arrives after it was removed.
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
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
}
