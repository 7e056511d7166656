package contract;

import app.presenter.BaseView;

/**
 * One-key login view: the token UserRequest.login sends.
 */
public interface AccessTokenView extends BaseView {
    String getAccessToken();
}
