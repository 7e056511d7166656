/*
 * Lets a user complete the items needed to open order-taking rights and then submit the request.
 * Some rows open another screen (qualification, certification, service items). The brief and title
 * rows open NormalEditActivity for a result, and the returned text is sent through editPresenter
 * as a new description or service title. presenter reloads the right status on every resume and
 * sends the request from the submit button. Each call gets an OpenInviteAuthorityCallback tagged
 * with its own number: 0 for the status load, 1 for submit, 2 for the description and 3 for the
 * title.
 */
package com.almetia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.almetia.app.R;
import com.almetia.app.bean.BusinessRightListData;

import contract.AuthorityPresenterContract;

import app.request.PaymentRequest;
import app.request.UserRequest;

import session.UserSession;

import app.callback.BaseTitleActivity;
import app.callback.OpenInviteAuthorityCallback;

public class OpenInviteAuthorityActivity
        extends BaseTitleActivity {

    //authorityData 开通接单权限数据
    public boolean pending;
    public BusinessRightListData authorityData;
    //presenter 开通接单权限请求实例
    public AuthorityPresenterContract presenter;
    //editPresenter 更新文本请求实例
    public UserRequest editPresenter;

    public TextView idSetText;
    public TextView positionSetText;
    public TextView briefSetText;
    public TextView itemSetText;
    public TextView titleSetText;
    public TextView submitText;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_open_invite_authority;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_open_invite_authority);
    }

    @Override
    public void initViews() {
        super.initViews();

        TextView qualificationText = (TextView) findViewById(R.id.tv_id_card);
        qualificationText.setOnClickListener(this);

        submitText = (TextView) findViewById(R.id.tv_submit);
        submitText.setOnClickListener(this);

        idSetText = (TextView) findViewById(R.id.tv_id_set);
        idSetText.setOnClickListener(this);

        positionSetText = (TextView) findViewById(R.id.tv_position_set);
        positionSetText.setOnClickListener(this);

        briefSetText = (TextView) findViewById(R.id.tv_brief_set);
        briefSetText.setOnClickListener(this);

        itemSetText = (TextView) findViewById(R.id.tv_item_set);
        itemSetText.setOnClickListener(this);

        titleSetText = (TextView) findViewById(R.id.tv_title_set);
        titleSetText.setOnClickListener(this);

        // presenter is typed as the contract but always built as a PaymentRequest, which is what
        // makes the casts in onClick and refreshAuthority hold.
        presenter = new PaymentRequest(3);
        editPresenter = new UserRequest(3);

        addPresenter(presenter);
        addPresenter(editPresenter);
    }

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        // Cancelled results and results without data go to the base class. An OK result whose code
        // is neither 1002 nor 1014 is ignored here and never reaches super.
        if (data == null || resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // 编辑简介请求
        if (requestCode == 1002) {
            // 1002 is the code the brief row passes to openEditActivity, so the returned value
            // text is saved as the new description.
            String inputContent = data.getExtras().getCharSequence("value").toString();

            editPresenter.updateDescription(
                new OpenInviteAuthorityCallback(this, 2),
                    inputContent, false);
        }
        // 编辑服务标题请求
        else if (requestCode == 1014) {

            String inputTitle = data.getExtras().getCharSequence("value").toString();

            // 1014 is the code used by the title row, so this text is saved as the service title.
            editPresenter.updateServiceTitle(
                new OpenInviteAuthorityCallback(this, 3),
                    inputTitle, false);
        }

    }

    /**
     * 页面交互
     * 打开对应的Activity或者发起请求
     * @param view 点击的View
     */
    @Override
    public void onClick(View view) {

        super.onClick(view);

        int id = view.getId();
        switch (id) {
            // Back clicks are left to super.onClick. This empty case stops them from falling into
            // default, which would open EditMyInfoActivity.
            case R.id.layout_back:
                break;
            case R.id.tv_id_card:
                startActivity(OpenInviteAuthorityActivity.this,
                        QualificationActivity.class, null);
                break;
            case R.id.tv_id_set:

                startActivity(OpenInviteAuthorityActivity.this,
                        CertificationActivity.class, null);
                break;
            case R.id.tv_brief_set:
                openEditActivity(
                        getString(R.string.title_set_brief), null,
                        1002, 300);
                break;
            case R.id.tv_item_set:
                startActivity(OpenInviteAuthorityActivity.this,
                        ServiceItemsActivity.class, null);
                break;
            case R.id.tv_title_set:
                openEditActivity(
                        getString(R.string.title_set_service_item), null,
                        1014, 0);
                break;
            case R.id.tv_submit:
                ((PaymentRequest) presenter).loadBusinessRight(new OpenInviteAuthorityCallback(this, 1), true);
                break;
            // Any other view that routes its click here opens EditMyInfoActivity with the current
            // user id under the userid key.
            default:
                Bundle bundle = new Bundle();
                bundle.putString("userid", UserSession.instance.getUserId());
                startActivity(this, EditMyInfoActivity.class, bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the status after the user returns from any screen
        // opened in onClick.
        refreshAuthority();
    }

    //刷新接单权限数据
    public final void refreshAuthority() {
        ((PaymentRequest) presenter).loadBusinessCheckRight(new OpenInviteAuthorityCallback(this, 0), false);
    }

    /**
     * Starts NormalEditActivity for a result with the given title and request code. The height
     * extra is added only when it is positive, so the brief editor gets 300 and the title editor,
     * passed 0, gets no height key at all.
     */
    public final void openEditActivity(
            String title,
            CharSequence value,
            int requestCode,
            int height) {

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putCharSequence("value", null);
        if (height > 0) {
            bundle.putInt("height", height);
        }
        startActivityForResult(OpenInviteAuthorityActivity.this,
                NormalEditActivity.class, requestCode, bundle);
    }

}
