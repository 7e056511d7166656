/*
 * Shows the guide page for opening order-taking rights. It has a scrollable list of requirement
 * rows (identity, brief, position, service items, title), each with a status text or icon, plus an
 * invitation-protocol link and a submit button. Status is loaded through presenter on every resume
 * and on pull-to-refresh. Calls use OpenInviteAuthorityGuideCallback instances tagged 0 to 3 for
 * load, submit, description and title. Edited brief and title text come back from
 * NormalEditActivity in onActivityResult and are saved with editPresenter. updateStateView turns
 * one status value into a row's look and clickability, and the title bar fades in as the content
 * scrolls.
 */
package com.almetia.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almetia.app.bean.BusinessRightListData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import contract.AuthorityPresenterContract;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.request.PaymentRequest;
import app.request.UserRequest;

import session.UserSession;

import span.ColoredUrlSpan;

import app.callback.OpenInviteAuthorityGuideCallback;

public class OpenInviteAuthorityGuideActivity
        extends BaseActivity
        implements OnRefreshListener {

    //authorityData 开通接单权限数据
    public boolean pending;
    public BusinessRightListData authorityData;

    //presenter:接口实例
    public AuthorityPresenterContract presenter;
    //editPresenter:请求实例
    public UserRequest editPresenter;

    //refreshLayout:下拉刷新页面
    public SmartRefreshLayout refreshLayout;

    public ScrollView contentScroll;

    //状态View
    public View stateView;
    //状态文字
    public TextView stateText;

    public View titleBar;

    public View idLayout;
    public View titleLayout;
    public View briefLayout;
    public View positionLayout;
    public View serviceLayout;

    public TextView idText;
    public TextView titleText;
    public TextView briefText;
    public TextView positionText;
    public TextView serviceText;

    public ImageView idIcon;
    public ImageView serviceIcon;
    public ImageView positionIcon;
    public ImageView titleIcon;
    public ImageView briefIcon;
    public TextView protocolText;

    @Override
    public int getLayoutId() {
        return com.almetia.app.R.layout.activity_open_invite_authority_guide;
    }

    @Override
    public void initViews() {
        // The title bar is a separate included view, so its back icon and title text are found
        // inside it. This same view is the one faded by the scroll listener below.
        titleBar = findViewById(com.almetia.app.R.id.titltview);
        titleBar.findViewById(com.almetia.app.R.id.img_back).setOnClickListener(this);
        ((TextView) titleBar.findViewById(com.almetia.app.R.id.tv_title)).setText("开通接单权限");
        idText = (TextView) findViewById(com.almetia.app.R.id.tv_op_id);
        positionText = (TextView) findViewById(com.almetia.app.R.id.tv_op_position);
        briefText = (TextView) findViewById(com.almetia.app.R.id.tv_op_brief);
        serviceText = (TextView) findViewById(com.almetia.app.R.id.tv_op_service);
        titleText = (TextView) findViewById(com.almetia.app.R.id.tv_op_title);
        idIcon = (ImageView) findViewById(com.almetia.app.R.id.img_op_id);
        briefIcon = (ImageView) findViewById(com.almetia.app.R.id.img_op_brief);
        serviceIcon = (ImageView) findViewById(com.almetia.app.R.id.img_op_service);
        positionIcon = (ImageView) findViewById(com.almetia.app.R.id.img_op_position);
        titleIcon = (ImageView) findViewById(com.almetia.app.R.id.img_op_title);

        findViewById(com.almetia.app.R.id.img_back).setOnClickListener(this);
        idLayout = findViewById(com.almetia.app.R.id.layout_op_id);
        idLayout.setOnClickListener(this);
        briefLayout = findViewById(com.almetia.app.R.id.layout_op_brief);
        briefLayout.setOnClickListener(this);
        positionLayout = findViewById(com.almetia.app.R.id.layout_op_position);
        positionLayout.setOnClickListener(this);
        serviceLayout = findViewById(com.almetia.app.R.id.layout_op_service);
        serviceLayout.setOnClickListener(this);
        titleLayout = findViewById(com.almetia.app.R.id.layout_op_title);
        titleLayout.setOnClickListener(this);
        findViewById(com.almetia.app.R.id.tv_submit).setOnClickListener(this);

        contentScroll = (ScrollView) findViewById(com.almetia.app.R.id.scrollview);
        stateText = (TextView) findViewById(com.almetia.app.R.id.tv_state);
        stateView = findViewById(com.almetia.app.R.id.view_state);
        // 滚动时改变标题栏透明度
        contentScroll.setOnScrollChangeListener(
                new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(
                            View v, int scrollX,
                            int scrollY, int oldScrollX,
                            int oldScrollY) {
                        // Alpha grows linearly with the scroll offset. For example, scrollY 0
                        // gives 0, 100 gives 0.5 and 200 gives 1; offsets past 200 give values
                        // above 1.
                        titleBar.setAlpha(scrollY / 200.0F);
                    }
                });

        refreshLayout = findViewById(com.almetia.app.R.id.smart);
        refreshLayout.setOnRefreshListener(this);
        // Load-more is switched off, so the layout only ever triggers onRefresh.
        refreshLayout.setEnableLoadMore(false);

        // presenter is always a PaymentRequest, which the casts in onClick and loadAuthority rely
        // on.
        presenter = new PaymentRequest(3);
        editPresenter = new UserRequest(3);

        addPresenter(presenter);
        addPresenter(editPresenter);

        protocolText = (TextView) findViewById(com.almetia.app.R.id.tv_protocal);
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        String protocol = "开通接单权限需先阅读并同意《邀约协议》";
        SpannableStringBuilder ssb = new SpannableStringBuilder(protocol);
        // Offsets 13 to 19 cover 《邀约协议》. The 13 characters 开通接单权限需先阅读并同意 come before it, and the
        // whole string is 19 characters long, so the span runs to the end.
        ssb.setSpan(
                new ColoredUrlSpan(this,
                        "https://m.appsite.example/rules/business_invitation.php",
                        Color.WHITE),
                13, 19,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        protocolText.setText(ssb);

    }

    /**
     * 返回标题栏布局
     *
     * @return 标题栏View
     */
    @Override
    public View getTitleBarView() {
        // Returns the view with id layout_title, which is looked up separately from the titleBar
        // field faded on scroll.
        return findViewById(com.almetia.app.R.id.layout_title);
    }

    @Override
    public void onRefresh(RefreshLayout evt) {
        // A pull reloads the same status as onResume; the refresh indicator is ended in
        // onRefreshDone.
        loadAuthority();
    }

    /**
     * onActivityResult() 在Activity接受到返回结果后调用
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据
     */
    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        // Cancelled results and results without data go to the base class. An OK result with any
        // other request code is ignored and does not reach super.
        if (data == null || resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // 编辑简介请求
        if (requestCode == 1002) {
            // 1002 comes from the brief row, so this text is saved as the new description.
            String inputContent = data.getExtras().getCharSequence("value").toString();

            editPresenter.updateDescription(
                    new OpenInviteAuthorityGuideCallback(this, 2),
                    inputContent, false);
        }
        // 编辑服务标题请求
        else if (requestCode == 1014) {

            // 1014 comes from the title row, so this text is saved as the service title.
            String inputTitle = data.getExtras().getCharSequence("value").toString();

            editPresenter.updateServiceTitle(
                    new OpenInviteAuthorityGuideCallback(this, 3),
                    inputTitle, false);
        }

    }

    @Override
    public void onClick(View view) {

        super.onClick(view);
        int id = view.getId();
        switch (id) {
            // Back clicks are handled by super.onClick alone. This empty case keeps them out of
            // default, which would open EditMyInfoActivity.
            case com.almetia.app.R.id.layout_back:
                break;
            case com.almetia.app.R.id.layout_op_id:
                startActivity(OpenInviteAuthorityGuideActivity.this,
                        CertificationActivity.class, null);
                break;
            case com.almetia.app.R.id.layout_op_brief:
                openEditActivity(
                        getString(com.almetia.app.R.string.title_set_brief),
                        null,
                        1002,
                        300);
                break;
            case com.almetia.app.R.id.layout_op_service:
                startActivity(OpenInviteAuthorityGuideActivity.this,
                        ServiceItemsActivity.class, null);
                break;
            case com.almetia.app.R.id.layout_op_title:
                openEditActivity(
                        getString(com.almetia.app.R.string.title_set_service_item),
                        null,
                        1014,
                        0);
                break;
            // Submitting uses a callback tagged 1, which keeps its response apart from the status
            // load tagged 0.
            case com.almetia.app.R.id.tv_submit:
                ((PaymentRequest) presenter).loadBusinessRight(
                        new OpenInviteAuthorityGuideCallback(this, 1),
                        true);
                break;
            // The title bar's back icon closes the page.
            case com.almetia.app.R.id.img_back:
                finish();
                break;
            // The position row has no case of its own, so taps on layout_op_position land here and
            // open EditMyInfoActivity with the current user id.
            default: {
                Bundle bundle = new Bundle();
                bundle.putString("userid", UserSession.instance.getUserId());
                startActivity(this, EditMyInfoActivity.class, bundle);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume shows status changes made in the certification, service-item or
        // edit screens opened from this page.
        loadAuthority();
    }

    //加载接单权限数据
    public final void loadAuthority() {
        ((PaymentRequest) presenter).loadBusinessCheckRight(
                new OpenInviteAuthorityGuideCallback(this, 0),
                false);
    }

    /**
     * Opens NormalEditActivity for a result. A height extra is added only when height is above 0,
     * so the brief editor gets 300 and the title editor gets no height key.
     */
    public final void openEditActivity(
            String title,
            CharSequence value,
            int requestCode, int height) {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putCharSequence("value", null);
        if (height > 0) {
            bundle.putInt("height", height);
        }
        startActivityForResult(OpenInviteAuthorityGuideActivity.this,
                NormalEditActivity.class, requestCode, bundle);
    }

    @Override
    public void onRefreshDone() {
        // Stops the pull-to-refresh indicator that a pull started through onRefresh.
        refreshLayout.finishRefresh();
    }

    /**
     * Maps a status code onto one row. State 0 shows the text in one colour, and -1 shows it in
     * another colour and makes the row clickable. State 1 shows the done icon, and any other
     * value, for example 2, shows the add icon and makes the row clickable.
     */
    public final void updateStateView(
            int state,
            String text,
            TextView textView,
            ImageView imageView,
            View indicator) {

        textView.setText(text);
        // Clearing clickability before the branches means a row left clickable by an earlier state
        // becomes inert unless the new state is -1 or unknown.
        indicator.setClickable(false);
        if (state == 0) {
            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(0xFF9A4CFA);
        }
        else if (state == -1) {

            imageView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
            textView.setTextColor(0xFFFB4E3D);
            indicator.setClickable(true);
        }
        else if (state == 1) {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            imageView.setImageResource(com.almetia.app.R.mipmap.ico_win_ok);
        }
        else {
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
            imageView.setImageResource(com.almetia.app.R.mipmap.ico_win_add);
            indicator.setClickable(true);
        }
    }

}
