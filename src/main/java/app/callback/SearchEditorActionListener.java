/*
 * Starts a search when the keyboard's search key is pressed on the search screen, resetting paging
 * and hiding the keyboard.
 */
package app.callback;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.almetia.app.activity.SearchActivity;

import com.almetia.app.utils.DialUtil;


public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
  public final SearchActivity searchActivity;

  public SearchEditorActionListener(SearchActivity searchActivity) {
    this.searchActivity = searchActivity;
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
      // Page 0 makes the result handler clear the old list before adding new results.
      searchActivity.page = 0;
      searchActivity.search();
      DialUtil.hideKeyboard(searchActivity.keywordInput);
      // Returning true consumes the action; other actions are left to the default handling.
      return true;
    }
    return false;
  }
}
