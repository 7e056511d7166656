/*
 * Shows twenty placeholder watcher rows in a vertical list; the items are built locally in
 * initViews and no request is made.
 */
package com.almetia.app.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.WatchersData;

import java.util.ArrayList;
import java.util.List;

import app.adapter.WatchersAdapter;
import app.callback.BaseTitleActivity;

public class MyWactherActivity extends BaseTitleActivity {

    public RecyclerView recyclerView;
    public WatchersAdapter adapter;
    public List<WatchersData> watcherList;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_watcher;
    }

    @Override
    public void initViews() {
        super.initViews();

        watcherList = new ArrayList<>();

        recyclerView = findViewById(R.id.watchersView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new WatchersAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);

        watcherList.clear();
        for(int i=0; i< 20; i++){
            WatchersData data = new WatchersData();
            // i % 2 alternates the value: rows 0, 2, 4 get 0 and rows 1, 3, 5 get 1.
            data.attened = i % 2;

            watcherList.add(data);
        }
        // The adapter receives the finished list once; nothing in this class changes it
        // afterwards.
        adapter.setItems(watcherList);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.title_my_watchers);
    }
}
