package view;

import contract.SearchUsersView;

/**
 * Search screen as seen by its presenter.
 */
public interface SearchView extends SearchUsersView {
    String getSubtitle();

    String getEmptyHint();
}
