/*
 * Declares invitation, user-search and version-check requests whose results come back only through
 * a ResultCallback typed to the returned bean. Most of them take a showProgress flag, but
 * cancelInviteNotice and confirmInviteItem take none.
 */
package contract;

import app.presenter.BasePresenter;

import com.almetia.app.bean.CancelInviteNoticeBean;
import com.almetia.app.bean.InviteDetailBean;
import com.almetia.app.bean.InviteItemsBean;
import com.almetia.app.bean.PersonsBean;
import com.almetia.app.bean.VersionBean;
import com.almetia.netlib.bean.BaseBean;
import com.almetia.netlib.callback.ResultCallback;

/**
 * Invitation, user-search and version presenter (InviteRequest).
 */
public interface InvitePresenter extends BasePresenter {
    void searchUsers(String keyword, ResultCallback<PersonsBean> resultCallback, boolean showProgress);

    /**
     * The detail, reject, accept and confirm calls all key an invitation by its int orderId.
     */
    void loadInviteDetail(int orderId, ResultCallback<InviteDetailBean> resultCallback, boolean showProgress);

    /**
     * The version is passed twice, as an int code and as a string.
     */
    void checkVersion(int privacy, int vercode, String version, ResultCallback<VersionBean> resultCallback, boolean showProgress);

    void cancelInviteNotice(int uid, ResultCallback<CancelInviteNoticeBean> resultCallback);

    void rejectInvite(int orderId, ResultCallback<BaseBean> resultCallback, boolean showProgress);

    void acceptInvite(int orderId, ResultCallback<BaseBean> resultCallback, boolean showProgress);

    void loadInviteList(int type, int lastId, ResultCallback<InviteItemsBean> resultCallback, boolean showProgress);

    void confirmInviteItem(int orderId, ResultCallback<BaseBean> resultCallback);
}
