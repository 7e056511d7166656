package app.callback;

import android.view.KeyEvent;
import android.widget.TextView;

import com.almetia.app.activity.SearchActivity;

import com.almetia.app.utils.DialUtil;


public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
  public final SearchActivity searchActivity;

  public SearchEditorActionListener(SearchActivity searchActivity) {
    this.searchActivity = searchActivity;
  }

  @Override
  public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
    SearchActivity searchActivity2 = this.searchActivity;
    if (i == 3) {
      searchActivity2.page = 0;
      searchActivity2.search();
      DialUtil.hideKeyboard(searchActivity2.keywordInput);
      return true;
    }
    return false;
  }
}
