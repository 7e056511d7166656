/*
 * Compose screen for posting text with up to several images. Tapping the add cell requests
 * permission, then opens the picker; its result under request code 1006 is turned into file paths,
 * compressed, and each compressed file's Uri is added to selectedUris and pushed to the adapter.
 * Publishing reads the text and image paths back through the presenter's view, which this activity
 * implements as DynamicPublishView, builds a request body and uploads it with callback code 0.
 */
package com.almetia.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImageSelectAdapter;
import app.callback.DistributeDynamicCallback;
import app.request.ProfileRequest;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.bean.UpLoadDynamicBean;
import com.almetia.app.params.UpLoadFileParams;

import compress.CompressCallback;
import compress.ImageCompressor;

import config.Permissions;

import contract.DynamicPublishView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.helper.MediaHelper;

import okhttp3.RequestBody;

import com.almetia.app.utils.StringUtil;

import util.FileUtil;

public class DistributeDynamicActivity extends BaseActivity implements DynamicPublishView {

    public EditText contentEdit;
    public RecyclerView picViews;
    public ImageSelectAdapter picAdapter;

    /**
     * Holds the Uris of compressed files only; it grows by one for each file the compressor
     * reports and is turned back into paths on publish.
     */
    public List<Uri> selectedUris = new ArrayList<>();
    public ProfileRequest presenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_distribute_dynamic;
    }


    @pub.devrel.easypermissions.AfterPermissionGranted(100)
    private void permissionRequest() {
        // Uses request code 1001; onPermissionsGranted opens the picker whatever request code it
        // receives.
        requestPermission(1001, Permissions.PICK_IMAGE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Picker limit is 9 - items.size() + 1. For example, a count of 4 allows 6 more.
        MediaHelper.openPicker(this, 9 - picAdapter.items.size() + 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_distribute).setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.ed_content);
        picViews = (RecyclerView) findViewById(R.id.picviews);
        // Images are laid out three per row.
        picViews.setLayoutManager(new GridLayoutManager(this, 3));
        picAdapter = new ImageSelectAdapter(this, picViews);
        picViews.setAdapter(picAdapter);
        // Item clicks use callback code 1 and child-view clicks code 2.
        picAdapter.itemClickListener = new DistributeDynamicCallback(this, 1);
        picAdapter.itemChildClickListener = new DistributeDynamicCallback(this, 2);

        presenter = new ProfileRequest(1);
        addPresenter(presenter);

    }

    /**
     * Only the add cell reacts here; taps on image cells do nothing in this method.
     */
    public static void onPhotoItemClick(DistributeDynamicActivity activity, View view, int position) {
        int type = activity.picAdapter.getItemViewType(position); // return 1 means add button
        if (type == 1) {
            activity.permissionRequest();
        }
    }

    /**
     * 处理回调的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled pick, is ignored.
        if (requestCode == 1006 && resultCode == RESULT_OK) {
            List<Uri> selected = data.getParcelableArrayListExtra("extra_result_selection");
            List<String> photos = new ArrayList<>();
            for (Uri uri : selected) {
                photos.add(FileUtil.getPath(this, uri));
            }
            ImageCompressor.Builder builder = new ImageCompressor.Builder(this);
            builder.paths.addAll(photos);
            // onError and onStart do nothing, so a file that fails to compress is not added.
            builder.callback = new CompressCallback() {
                @Override
                public void onFileReady(File file) {
                    selectedUris.add(Uri.fromFile(file));
                    // The whole list is passed again each time, so the adapter shows every image
                    // added so far.
                    picAdapter.setItems(selectedUris);
                }

                @Override
                public void onError(Throwable throwable) {

                }

                @Override
                public void onStart() {

                }
            };
            builder.start();
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_distribute:
                DistributeDynamicCallback callback = new DistributeDynamicCallback(this, 0);
                UpLoadFileParams params = new UpLoadFileParams();
                // Empty text goes out as ""; see getContent.
                params.remarks = ((DynamicPublishView) presenter.getView()).getContent();
                params.getFiles().addAll(((DynamicPublishView) presenter.getView()).getImagePaths());
                // The presenter builds the upload body from the text and the file list.
                RequestBody body = presenter.buildUploadParams(params);
                // Callback code 0 handles the upload reply, parsed as UpLoadDynamicBean.
                presenter.execute(MyApplication.instance.api.uploadTrend(body), callback, UpLoadDynamicBean.class, true);
                break;
        }
    }

    @Override
    public String getContent() {
        // Empty input is sent as "". Any other text goes through StringUtil.encodeText first.
        return TextUtils.isEmpty(contentEdit.getText()) ? "" : StringUtil.encodeText(contentEdit.getText().toString());
    }

    @Override
    public List<String> getImagePaths() {
        // Paths are rebuilt from selectedUris on each call, in the order the files were added.
        List<String> images = new ArrayList<>();
        for (Uri uri : selectedUris) {
            images.add(FileUtil.getPath(this, uri));
        }
        return images;
    }

}
