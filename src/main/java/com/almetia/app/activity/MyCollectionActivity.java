/*
 * Shows twenty placeholder collection rows in a vertical list; no request is made, and the items
 * are built locally in initViews and handed to the adapter once.
 */
package com.almetia.app.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.CollectionsData;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CollectionsAdapter;
import app.callback.BaseTitleActivity;

public class MyCollectionActivity extends BaseTitleActivity {

    public RecyclerView recyclerView;
    public CollectionsAdapter adapter;
    public List<CollectionsData> collectionsList;

    @Override
    public String getTitleText() {
        return getString(R.string.title_my_collection);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void initViews() {
        super.initViews();

        collectionsList = new ArrayList<>();

        recyclerView = findViewById(R.id.itemsView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new CollectionsAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);

        collectionsList.clear();
        // Each pass adds one default-constructed item, so the list shows exactly twenty rows with
        // no fields set.
        for (int i = 0; i< 20; i++){
            CollectionsData data = new CollectionsData();

            collectionsList.add(data);
        }

        // The adapter receives the list only here; nothing else in this class changes it
        // afterwards.
        adapter.setItems(collectionsList);
    }
}
