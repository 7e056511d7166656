/*
 * Declares login, profile, blacklist, description, like and trends requests whose results come
 * back only through a ResultCallback. updateBlacklist has no showProgress flag. loadUserDetail
 * also takes a ResponseFilter, the type HttpExecutor.executeFiltered uses to rewrite the body text
 * before parsing.
 */
package contract;

import app.presenter.BasePresenter;
import app.result.ResponseFilter;

import com.almetia.app.bean.DynamicsBean;
import com.almetia.app.bean.LoginBean;
import com.almetia.app.bean.UserDetailBean;
import com.almetia.netlib.bean.BaseBean;
import com.almetia.netlib.callback.ResultCallback;

/**
 * Login, profile, blacklist and trends presenter (UserRequest).
 */
public interface UserPresenter extends BasePresenter {
    void loadUserDetail(int mode, ResponseFilter filter, ResultCallback<UserDetailBean> resultCallback, boolean showProgress);

    void updateBlacklist(String uid, int type, ResultCallback<BaseBean> resultCallback);

    /**
     * Here the callback comes before the content, unlike the request methods of the other
     * contracts.
     */
    void updateDescription(ResultCallback<BaseBean> resultCallback, String content, boolean showProgress);

    void updateServiceTitle(ResultCallback<BaseBean> resultCallback, String title, boolean showProgress);

    void likeDynamic(int type, int id, ResultCallback<BaseBean> resultCallback, boolean showProgress);

    /**
     * The argument order is callback, then uid, type, cursor and limit, so mixing up the three
     * ints still compiles.
     */
    void listDynamics(ResultCallback<DynamicsBean> resultCallback, String uid, int type, int cursor, int limit, boolean showProgress);

    void login(ResultCallback<LoginBean> resultCallback, boolean showProgress);
}
