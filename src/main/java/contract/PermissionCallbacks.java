package contract;

import app.presenter.BaseView;

/**
 * One-key login view: the token UserRequest.login sends.
 */
public interface PermissionCallbacks extends BaseView {
    String getAccessToken();
}
