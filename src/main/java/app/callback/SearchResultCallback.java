package app.callback;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.PersonalInfoActivity;
import com.almetia.app.activity.SearchActivity;
import com.almetia.app.bean.PersonData;
import com.almetia.app.bean.PersonsBean;

import app.adapter.BaseListAdapter.OnItemClickListener;
import com.almetia.app.utils.CollectionUtil;
import com.almetia.netlib.callback.ResultCallback;


public final class SearchResultCallback implements ResultCallback, OnItemClickListener {
  public final SearchActivity searchActivity;

  public SearchResultCallback(SearchActivity searchActivity, int i) {
    this.searchActivity = searchActivity;
  }

  @Override
  public void onResult(Object obj) {
    SearchActivity searchActivity2 = this.searchActivity;
    PersonsBean personsBean = (PersonsBean) obj;
    searchActivity2.refreshLayout.finishLoadMore();
    if (personsBean != null && personsBean.data != null) {
      if (searchActivity2.page == 0) {
        searchActivity2.personList.clear();
      }
      searchActivity2.personList.addAll(personsBean.data.getList());
      if (!searchActivity2.personList.isEmpty()) {
        searchActivity2.page = ((PersonData) CollectionUtil.getFromEnd(searchActivity2.personList, 1)).index;
      }
      if (personsBean.data.getList().size() < 10) {
        searchActivity2.refreshLayout.setEnableLoadMore(false);
      } else {
        searchActivity2.refreshLayout.setEnableLoadMore(true);
      }
      searchActivity2.resultAdapter.setItems(searchActivity2.personList);
      if (searchActivity2.personList.isEmpty()) {
        Toast.makeText(searchActivity2.getApplicationContext(), "没有查询到相关数据", Toast.LENGTH_SHORT).show();
        return;
      }
      return;
    }
    Toast.makeText(searchActivity2.getApplicationContext(), "没有查询到相关数据", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onItemClick(View view, int i) {
    SearchActivity searchActivity2 = this.searchActivity;
    Bundle bundle = new Bundle();
    bundle.putString("userid", String.valueOf(searchActivity2.personList.get(i).uid_b));
    BaseActivity.startActivity(searchActivity2, PersonalInfoActivity.class, bundle);
  }
}
