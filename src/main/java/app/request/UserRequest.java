/*
 * User calls: login, profile loading, blacklist changes, description and title updates, likes and
 * feed listing. Most methods fill params, register them with the shared encoder and call execute.
 * loadUserDetail instead reads the page id from the view and, depending on infoMode, delegates to
 * loadUserDetailInfo or loadUserDetailByUid. Those two use executeFiltered, so a ResponseFilter
 * travels with the callback. Free-text fields are passed through StringUtil.encodeText before
 * sending.
 */
package app.request;

import app.api.ApiService;

import com.almetia.app.MyApplication;
import com.almetia.app.bean.DynamicsBean;
import com.almetia.app.bean.LoginBean;
import com.almetia.app.bean.UserDetailBean;
import com.almetia.app.params.CommonParams;
import com.almetia.app.params.DynamicParams;
import com.almetia.app.params.HttpRequestParams;
import com.almetia.app.params.LoginParams;
import com.almetia.app.params.UpdateServiceTitleParams;
import com.almetia.app.params.UserDetailInfoParams;
import com.almetia.app.params.UserInfoParams;
import com.almetia.app.params.ZanDynamicParams;
import com.almetia.netlib.bean.BaseBean;

import com.almetia.app.utils.StringUtil;

import app.result.ResponseFilter;
import com.almetia.netlib.callback.ResultCallback;

import contract.AccessTokenView;
import contract.UserDetailView;
import contract.UserPresenter;

public class UserRequest extends BaseRequest implements UserPresenter {

    public UserRequest(int i) {}

    // 登录
    public void login(ResultCallback<LoginBean> resultCallback, boolean showProgress) {
        LoginParams params = new LoginParams();
        // The view must implement AccessTokenView for login to work.
        params.access_token = ((AccessTokenView) getView()).getAccessToken();
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.login(params), resultCallback, LoginBean.class, showProgress);
    }

    // 加载个人信息
    @Override
    public void loadUserDetail(int infoMode, ResponseFilter filter, ResultCallback<UserDetailBean> resultCallback, boolean showProgress) {
        // The params are declared as HttpRequestParams so the same object can go to either loader,
        // and uid is the page id string read from the view.
        HttpRequestParams params = new UserDetailInfoParams();
        String uid = ((UserDetailView) getView()).getPageId();
        params.uid = uid;
        // infoMode 0 loads through getSelfInfo; any other value, for example 1, loads through
        // getPeerProfile.
        if (infoMode == 0) {
            loadUserDetailInfo(filter, resultCallback, params, showProgress);
        } else {
            loadUserDetailByUid(filter, resultCallback, params, showProgress);
        }

    }

    @Override
    public void updateBlacklist(final String uid, int type, final ResultCallback<BaseBean> resultCallback) {
        CommonParams params = new CommonParams();
        params.touid = uid;

        // type is sent as its decimal string, for example 1 becomes "1".
        params.type = String.valueOf(type);
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        // Progress is fixed to false, because this method has no showProgress argument.
        execute(api.updateBlackList(params), resultCallback, BaseBean.class, false);
    }

    // 更新描述
    @Override
    public void updateDescription(final ResultCallback<BaseBean> resultCallback, String inputContent, boolean showProgress) {
        UserInfoParams params = new UserInfoParams();
        // The parameter is reassigned to its encoded form, so only the encoded text reaches the
        // params.
        inputContent = StringUtil.encodeText(inputContent);
        params.description = inputContent;
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.requestUpdateBusinessDescription(params), resultCallback, BaseBean.class, showProgress);
    }

    // 更新服务标题
    @Override
    public void updateServiceTitle(ResultCallback<BaseBean> resultCallback, String titleContent, boolean showProgress) {
        UpdateServiceTitleParams params = new UpdateServiceTitleParams();
        // The title is encoded the same way as the description before it is sent.
        titleContent = StringUtil.encodeText(titleContent);
        params.title = titleContent;
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.requestUpdateBusinessTitle(params), resultCallback, BaseBean.class, showProgress);
    }

    // 点赞/取消赞
    @Override
    public void likeDynamic(int category, int postId, final ResultCallback<BaseBean> resultCallback, boolean showProgress) {
        ZanDynamicParams params = new ZanDynamicParams();
        params.id = postId;
        // category is sent as type and postId as id.
        params.type = category;
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.trendEndorse(params), resultCallback, BaseBean.class, showProgress);
    }

    // 加载用户动态列表
    @Override
    public void listDynamics(final ResultCallback<DynamicsBean> resultCallback, String uid, int type, int cursor,
                             int limit, boolean showProgress) {
        DynamicParams params = new DynamicParams();
        // cursor is sent as id and uid as of_uid, and limit comes from the caller instead of being
        // fixed at 20.
        params.id = cursor;
        params.type = type;
        params.of_uid = uid;
        params.limit = limit;
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);

        execute(api.getTrendList(params), resultCallback, DynamicsBean.class, showProgress);
    }

    /**
     * 加载个人中心
     */
    public void loadUserDetailInfo(final ResponseFilter filter, final ResultCallback<UserDetailBean> resultCallback,
                                   HttpRequestParams params, boolean showProgress) {
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        // executeFiltered also passes filter, unlike the plain execute used
        // elsewhere.
        executeFiltered(api.getSelfInfo(params), resultCallback, filter, UserDetailBean.class, showProgress);
    }

    /**
     * 使用uid加载个人中心
     */
    public void loadUserDetailByUid(final ResponseFilter filter, final ResultCallback<UserDetailBean> resultCallback,
                                    HttpRequestParams params, boolean showProgress) {
        // This follows the same flow as loadUserDetailInfo but calls getPeerProfile; setData runs
        // here because loadUserDetail does not call it.
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        executeFiltered(api.getPeerProfile(params), resultCallback, filter, UserDetailBean.class, showProgress);
    }
}
