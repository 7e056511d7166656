/*
 * Searches people by keyword and lists the results, with paging driven by the refresh layout's
 * load-more. A search starts from the tv_right button and goes to InviteRequest.searchUsers,
 * editor actions go to SearchEditorActionListener, and SearchResultCallback receives the results
 * and also handles row clicks. The SearchView getters expose the city id taken from the "data"
 * argument and the page index.
 */
package com.almetia.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.almetia.app.R;
import com.almetia.app.bean.CityData;
import com.almetia.app.bean.PersonData;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.almetia.app.utils.DialUtil;
import app.request.InviteRequest;
import app.callback.SearchEditorActionListener;
import app.callback.SearchResultCallback;
import app.adapter.SearchAdapter;
import contract.InvitePresenter;
import view.SearchView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnLoadMoreListener, SearchView {
    
    public SmartRefreshLayout refreshLayout;
    public RecyclerView resultRecycler;
    public EditText keywordInput;
    public View clearButton;
    public InvitePresenter searchPresenter;
    public List<PersonData> personList;
    public SearchAdapter resultAdapter;
    public CityData city;
    public int page;

    @Override
    public void readArguments(Bundle args) {
        // city is taken as-is from the "data" extra; getCityId dereferences it, so that extra must
        // be present.
        city = (CityData) args.getSerializable("data");
    }

    @Override
    public void initViews() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart);
        // Pull-to-refresh is off; only load-more at the bottom sends a new request.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);

        resultRecycler = (RecyclerView) findViewById(R.id.itemsView);
        clearButton = findViewById(R.id.img_del);
        clearButton.setOnClickListener(this);
        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        keywordInput = (EditText) findViewById(R.id.ed_input);
        keywordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while the field has text; clearing it through
                // img_del fires this watcher, which hides the icon again.
                if (TextUtils.isEmpty(s))
                    clearButton.setVisibility(View.GONE);
                else
                    clearButton.setVisibility(View.VISIBLE);
            }
        });
        keywordInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        personList = new ArrayList<>();
        resultAdapter = new SearchAdapter(this, resultRecycler);
        resultAdapter.itemClickListener = new SearchResultCallback(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        resultRecycler.setLayoutManager(layoutManager);
        resultRecycler.setAdapter(resultAdapter);

        searchPresenter = new InviteRequest(2);
        addPresenter(searchPresenter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_right:
                // A button search resets page to 0, and this is the only place page is assigned.
                page = 0;
                search();
                DialUtil.hideKeyboard(keywordInput);
                break;
            case R.id.img_del:
                keywordInput.setText(null);
                break;
            case R.id.layout_back:
                finish();
                break;
        }
    }

    public final void search() {
        // An empty field sends an empty keyword rather than null.
        String keyword = "";
        if (!TextUtils.isEmpty(keywordInput.getText()))
            keyword = keywordInput.getText().toString();
        ((InviteRequest) searchPresenter).searchUsers(keyword, new SearchResultCallback(this), true);
    }

    @Override
    public void onLoadMore(RefreshLayout event) {
        // A load-more repeats the search without changing page.
        search();
    }

    @Override
    public String getCityId() {
        return city.id;
    }

    @Override
    public String getSubtitle() {
        // Neither a subtitle nor an empty-state hint is supplied; both getters return null.
        return null;
    }

    @Override
    public String getEmptyHint() {
        return null;
    }

    @Override
    public int getIndex() {
        // Reports the current page, which this class only ever sets to 0 on a button search.
        return page;
    }
}
