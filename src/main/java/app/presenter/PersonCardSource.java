package app.presenter;

import contract.SearchUsersView;

/**
 * Person-card page view: the user search plus the coordinates the nearby list needs.
 */
public interface PersonCardSource extends SearchUsersView {
    String getLatitude();

    String getLongitude();
}
