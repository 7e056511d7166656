/*
 * Invite-related server calls. Each method fills a new parameter object from its arguments, and
 * user search also reads values from the current view. It then registers that object with the
 * shared static encoder through setData and passes the matching ApiService call, the callback and
 * the expected bean class to execute. The showProgress argument is forwarded unchanged, except
 * that cancelInviteNotice never shows progress and confirmInviteItem always does.
 */
package app.request;

import app.api.ApiService;

import com.almetia.app.MyApplication;
import com.almetia.app.bean.CancelInviteNoticeBean;
import com.almetia.app.bean.InviteDetailBean;
import com.almetia.app.bean.PersonsBean;
import com.almetia.app.bean.VersionBean;
import com.almetia.app.params.CancelInviteNoticeParams;
import com.almetia.app.params.InviteDetailParams;
import com.almetia.app.params.OperateInviteParams;
import com.almetia.app.params.UsersParams;
import com.almetia.app.params.VersionParams;
import com.almetia.netlib.bean.BaseBean;

import com.almetia.netlib.callback.ResultCallback;

import app.presenter.BaseView;

import com.almetia.app.bean.InviteItemsBean;
import com.almetia.app.params.InviteListParams;

import contract.InvitePresenter;
import contract.SearchUsersView;

/**
 * Typed to BaseView, but searchUsers needs a SearchUsersView. The int passed to the constructor
 * is not stored.
 */
public class InviteRequest extends BaseRequest<BaseView>
        implements InvitePresenter {

    public InviteRequest(int i) {}

    // 搜索用户
    @Override
    public void searchUsers(String keyword, ResultCallback<PersonsBean> resultCallback, boolean showProgress) {
        UsersParams params = new UsersParams();
        params.keyword = keyword;
        // getView() is cast to SearchUsersView for both the city id and the index; if the attached
        // view lacks that interface, a ClassCastException is thrown before any request is sent.
        params.cityid = ((SearchUsersView) getView()).getCityId();
        params.index = ((SearchUsersView) getView()).getIndex();
        // The ApiService comes from the application singleton, so MyApplication.instance must
        // already be set when any method here runs.
        ApiService api = MyApplication.instance.api;
        // Every method in this class calls setData with its params just before execute, keeping
        // the same order each time.
        encodeParams.setData(params);
        execute(api.getUserList(params), resultCallback, PersonsBean.class, showProgress);
    }

    // 加载预约详情
    @Override
    public void loadInviteDetail(int orderId, final ResultCallback<InviteDetailBean> resultCallback, boolean showProgress) {
        InviteDetailParams params = new InviteDetailParams();
        params.id = orderId;
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.viewInvite(params), resultCallback, InviteDetailBean.class, showProgress);
    }

    // 查询版本
    @Override
    public void checkVersion(int privacy, int vercode, String version, ResultCallback<VersionBean> resultCallback, boolean showProgress) {
        VersionParams params = new VersionParams();
        params.privacy = privacy;
        params.version = version;
        params.vercode = vercode;
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.getAppVersion(params), resultCallback, VersionBean.class, showProgress);
    }

    @Override
    public void cancelInviteNotice(int uid, final ResultCallback<CancelInviteNoticeBean> resultCallback) {
        CancelInviteNoticeParams params = new CancelInviteNoticeParams();
        // The uid argument is sent in the params' id field.
        params.id = uid;
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        // Progress is fixed to false here because the method takes no showProgress argument.
        execute(api.cancelInviteNotice(params), resultCallback, CancelInviteNoticeBean.class, false);
    }

    @Override
    public void rejectInvite(int orderId, ResultCallback<BaseBean> resultCallback, boolean showProgress) {
        OperateInviteParams params = new OperateInviteParams();
        params.id = orderId;
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        // rejectInvite and acceptInvite build identical OperateInviteParams from the order id;
        // only the endpoint differs, cancelInviteUser here and acceptInvite below.
        execute(api.cancelInviteUser(params), resultCallback, BaseBean.class, showProgress);
    }

    @Override
    public void acceptInvite(int orderId, ResultCallback<BaseBean> resultCallback, boolean showProgress) {
        OperateInviteParams params = new OperateInviteParams();
        params.id = orderId;
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.acceptInvite(params), resultCallback, BaseBean.class, showProgress);
    }

    // 加载预约列表
    @Override
    public void loadInviteList(int type, int lastId, ResultCallback<InviteItemsBean> resultCallback, boolean showProgress) {
        InviteListParams params = new InviteListParams();
        params.type = type;
        // lastId is sent in the id field, and limit is set to 20 here instead of coming from the
        // caller.
        params.id = lastId;
        params.limit = 20;
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.getInviteUserList(params), resultCallback, InviteItemsBean.class, showProgress);
    }

    // 确认完成预约
    @Override
    public void confirmInviteItem(int orderId, ResultCallback<BaseBean> resultCallback) {
        OperateInviteParams params = new OperateInviteParams();
        params.id = orderId;
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        // Progress is always shown, because the caller cannot pass a flag.
        execute(api.confirmMeet(params), resultCallback, BaseBean.class, true);
    }
}
