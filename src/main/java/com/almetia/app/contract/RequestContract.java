/*
 * Declares the requests for SMS codes, service items, follow lists and avatar upload. Each takes a
 * ResultCallback typed to its response bean and a showProgress flag. It extends BasePresenter,
 * which is how WithDrawActivity holds a ProfileRequest in a RequestContract field and passes it to
 * addPresenter.
 */
package com.almetia.app.contract;

import app.presenter.BasePresenter;

import com.almetia.app.bean.FollowPersonsBean;
import com.almetia.app.bean.ServiceItemBean;
import com.almetia.app.bean.UploadHeadPicBean;
import com.almetia.app.bean.VerifyCodeBean;
import com.almetia.netlib.callback.ResultCallback;

/**
 * SMS code, service items, follow lists and avatar presenter (ProfileRequest).
 */
public interface RequestContract extends BasePresenter {
    void sendVerifyCode(ResultCallback<VerifyCodeBean> resultCallback, int type, boolean showProgress);

    /**
     * listed is a boolean here, while price and name stay text as the caller gives them.
     */
    void updateServiceItem(int id, boolean listed, String name, String price, ResultCallback<ServiceItemBean> resultCallback, boolean showProgress);

    void followUsers(int cursor, ResultCallback<FollowPersonsBean> resultCallback, int type, int limit, boolean showProgress);

    void uploadHeadPic(String path, ResultCallback<UploadHeadPicBean> resultCallback, boolean showProgress);
}
