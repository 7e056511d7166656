package contract;

import app.presenter.BaseView;

/**
 * City and cursor of a user search.
 */
public interface SearchUsersView extends BaseView {
    String getCityId();

    int getIndex();
}
