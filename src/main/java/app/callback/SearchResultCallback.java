/*
 * Takes search results for the search screen and opens a person's profile when a result is
 * clicked. Results are appended to the activity's person list, and the last item's index becomes
 * the page cursor for the next request. A page of fewer than ten items turns off load-more.
 */
package app.callback;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import com.almetia.app.activity.SearchActivity;
import com.almetia.app.bean.PersonsBean;

import app.adapter.BaseListAdapter.OnItemClickListener;
import com.almetia.app.utils.CollectionUtil;
import com.almetia.netlib.callback.ResultCallback;


public final class SearchResultCallback implements ResultCallback, OnItemClickListener {
  public final SearchActivity searchActivity;

  public SearchResultCallback(SearchActivity searchActivity) {
    this.searchActivity = searchActivity;
  }

  @Override
  public void onResult(Object result) {
    PersonsBean personsBean = (PersonsBean) result;
    // Called first so the load-more indicator stops even when the response is empty.
    searchActivity.refreshLayout.finishLoadMore();
    if (personsBean != null && personsBean.data != null) {
      // Page 0 means a new search, so earlier results are cleared; otherwise results are appended.
      if (searchActivity.page == 0) {
        searchActivity.personList.clear();
      }
      searchActivity.personList.addAll(personsBean.data.getList());
      if (!searchActivity.personList.isEmpty()) {
        // The cursor is the index field of the last person, not a page count.
        searchActivity.page = CollectionUtil.getFromEnd(searchActivity.personList, 1).index;
      }
      // Example: 7 results disable load-more, while 10 keep it enabled.
      if (personsBean.data.getList().size() < 10) {
        searchActivity.refreshLayout.setEnableLoadMore(false);
      } else {
        searchActivity.refreshLayout.setEnableLoadMore(true);
      }
      searchActivity.resultAdapter.setItems(searchActivity.personList);
      if (searchActivity.personList.isEmpty()) {
        Toast.makeText(searchActivity.getApplicationContext(), "没有查询到相关数据", Toast.LENGTH_SHORT).show();
        return;
      }
      return;
    }
    Toast.makeText(searchActivity.getApplicationContext(), "没有查询到相关数据", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onItemClick(View view, int position) {
    Bundle bundle = new Bundle();
    // The clicked person's uid_b is passed as a string under the key "userid".
    bundle.putString("userid", String.valueOf(searchActivity.personList.get(position).uid_b));
    BaseActivity.startActivity(searchActivity, PersonalInfoActivity.class, bundle);
  }
}
