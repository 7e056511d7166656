/*
 * Lets the user pick up to nine certificate images, shows them in a three-column grid and uploads
 * them from the tv_next button, while tv_skip only closes the screen. Picked Uris build up in
 * selectedUris, which also becomes the adapter's list, and updateCountText derives both displayed
 * counts from the adapter size. getCertFiles turns the selection into file paths for the
 * CertUploadView contract.
 */
package com.almetia.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.request.UploadRequest;

import com.almetia.app.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ImageSelectAdapter;
import app.callback.BaseTitleActivity;
import app.callback.QualificationCallback;
import app.helper.MediaHelper;
import util.FileUtil;
import contract.CertUploadView;

public class QualificationActivity extends BaseTitleActivity implements CertUploadView {
    public RecyclerView photoRecycler;
    public TextView countText;

    public UploadRequest uploadHelper;
    public ImageSelectAdapter photoAdapter;
    /**
     * After the first pick this same list object is photoAdapter.items, so changes made through
     * the adapter's list show up here too.
     */
    public List<Uri> selectedUris = new ArrayList<>();

    @Override
    public String getTitleText() {
        return getString(R.string.title_quotification_upload);
    }

    @Override
    public void initViews() {
        super.initViews();
        photoRecycler = (RecyclerView) findViewById(R.id.itemsView);
        countText = (TextView) findViewById(R.id.tv_num);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        photoRecycler.setLayoutManager(layoutManager);
        photoAdapter = new ImageSelectAdapter(this, photoRecycler);
        photoRecycler.setAdapter(photoAdapter);
        // QualificationCallback is told apart by its second argument: 0 for the upload result, 1
        // for row clicks (the add cell) and 2 for child clicks (img_del).
        photoAdapter.itemClickListener = new QualificationCallback(this, 1);
        photoAdapter.itemChildClickListener = new QualificationCallback(this, 2);

        updateCountText();

        uploadHelper = new UploadRequest(2);
        addPresenter(uploadHelper);

        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_skip).setOnClickListener(this);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_qualification;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.tv_next) {
            // The callback built with 0 receives the upload result.
            uploadHelper.uploadFiles(new QualificationCallback(this, 0), true);
        }
        else if(v.getId() == R.id.tv_skip)
            finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public final void updateCountText() {
        // One cell is left out of the count unless the adapter holds 9 items: 4 items give 3
        // uploaded and 6 left, 9 items give 9 uploaded and 0 left.
        int count = photoAdapter.getItemCount() == 9 ? photoAdapter.getItemCount() : photoAdapter.getItemCount() - 1;
        countText.setText(String.format("还可上传%d张图片，已上传%d张（非必要)",
                9 - count, count));
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The limit is 10 minus the adapter size, which matches the remaining count while the
        // extra cell is shown: 4 items allow 6 more picks.
        MediaHelper.openPicker(this, 9 - photoAdapter.getItemCount() + 1);
    }

    @Override
    public List<String> getCertFiles() {
        List<String> paths = new ArrayList<>();
        for(Uri uri : selectedUris)
            paths.add(FileUtil.getPath(this, uri));
        return paths;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request code 1006 is used; any other result leaves the
        // selection unchanged.
        if (requestCode == 1006 && resultCode == RESULT_OK) {
            // The batch is added to the previous selection, which is also the adapter's list, so
            // getCertFiles returns every image shown.
            selectedUris.addAll(data.getParcelableArrayListExtra("extra_result_selection"));
            photoAdapter.items = selectedUris;
            photoAdapter.notifyDataSetChanged();
            updateCountText();
        }
    }
}
