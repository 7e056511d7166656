package contract;

import app.presenter.BaseView;

/**
 * View of a profile page: the id of the user shown.
 */
public interface UserDetailView extends BaseView {
    String getPageId();
}
