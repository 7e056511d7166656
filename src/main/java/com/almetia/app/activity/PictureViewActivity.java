/*
 * Shows a swipeable full-screen gallery of images passed either as url strings or as local uri
 * strings, starting at a chosen index. The title bar's right button saves the current image to the
 * media store. readArguments fills the lists, and the pager adapter loads each page into a
 * PhotoView and records it by position in photoViews. Once the storage permission is granted, the
 * save path reads the bitmap from the view at the current page. Zooming a picture disables swiping
 * until it is zoomed back out.
 */
package com.almetia.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.almetia.app.R;
import com.almetia.components.view.photoview.PhotoView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import config.Permissions;

import app.callback.BaseTitleActivity;

import com.almetia.app.utils.ImageLoader;

public class PictureViewActivity
        extends BaseTitleActivity {

    //pager 图片预览翻页容器
    public ViewPager2 pager;
    //urls 要显示的图片地址
    public List<String> urls = new ArrayList<>();
    //uris 要显示的本地图片地址
    public List<Uri> uris = new ArrayList<>();
    //开始翻页索引
    public int startIndex;
    //photoViews 所有显示的大图页面
    public ArrayMap<Integer, PhotoView> photoViews = new ArrayMap<>();

    @Override
    public void initViews() {
        super.initViews();
        pager = (ViewPager2) findViewById(R.id.viewPager);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // 更新标题
                titleView.setText(String.format(
                        "", position + 1, pager.getAdapter().getItemCount()));
            }
        });
        pager.setAdapter(new PhotoPagerAdapter());
        pager.setCurrentItem(startIndex);
    }

    @Override
    public void readArguments(Bundle bundle) {
        // When url is present, the url list wins: the adapter counts and loads only urls and
        // ignores any uri list. The uri list is used only when url is absent and urls is therefore
        // null.
        urls = bundle.getStringArrayList("url");
        List<String> paths =
                bundle.getStringArrayList("uri");
        if (paths != null) {
            for (String path: paths) {
                Uri uri = Uri.parse(path);
                uris.add(uri);
            }
        }
        // index defaults to 0, the first page.
        startIndex = bundle.getInt("index", 0);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_right) {
            // 执行保存图片操作
            requestPermission(
                    1005,
                    Permissions.STORAGE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // photoViews is filled in onBindViewHolder, so a page that has not been bound yet has no
        // entry and nothing is saved.
        PhotoView photoView = photoViews.get(pager.getCurrentItem());
        if (photoView == null) {
            return;
        }
        boolean result = true;
        // Nothing is saved before the picture has loaded as a bitmap.
        Bitmap bitmap = photoView.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) photoView.getDrawable()).getBitmap() : null;
        // Both a missing bitmap and a null return from insertImage count as a failed save.
        if (bitmap == null) {
            result = false;
        } else {
            result = MediaStore.Images.Media.insertImage(
                    getContentResolver(), bitmap, "", "") != null;
            Date date = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter
                = new SimpleDateFormat("");
            String fileName = formatter.format(date) + ".png";
            File file = new File(fileName);
            Intent scanIntent
                = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            scanIntent.setData(Uri.fromFile(file));
            sendBroadcast(scanIntent);
        }
        // Only success is reported; a failed save shows no message.
        if (result) {
            showToast(getString(
                    R.string.toast_submit_success));
        }
    }

    @Override
    public String getRightText() {
        return "";
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_picture_view;
    }

    public class PhotoPagerAdapter
            extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                @NonNull ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(
                    parent.getContext()).inflate(
                            R.layout.item_image_preview,
                            parent, false);
            return new PhotoViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(
                @NonNull RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder vh = (PhotoViewHolder) holder;
            // Entries are keyed by adapter position and overwritten on each bind, so the map holds
            // the PhotoView bound last for each position.
            photoViews.put(position, vh.photoView);
            // 监听图片放大状态
            vh.photoView.setScaleBeginListener(new PhotoScaleListener(this));

            // Follows the same order as getItemCount, urls first and then uris. Remote images go
            // through ImageLoader, while local uris are set directly on the view.
            if (urls != null) {
                ImageLoader.load(
                                PictureViewActivity.this,
                                urls.get(position),
                                vh.photoView, 0);
            } else
                if (uris != null) {
                    vh.photoView.setImageURI(uris.get(position));
            }
        }

        @Override
        public int getItemCount() {
            if (urls != null) {
                return urls.size();
            } else
            if (uris != null) {
                return uris.size();
            }
            // With neither list present, the pager shows no pages.
            return 0;
        }

        public class PhotoViewHolder
                extends RecyclerView.ViewHolder {

            public PhotoView photoView;

            public PhotoViewHolder(@NonNull View itemView) {
                super(itemView);
                photoView = itemView.findViewById(R.id.photoview);
            }
        }
    };

    /**
     * 图片放大时禁止翻页，还原后恢复翻页
     */
    public class PhotoScaleListener
            implements PhotoView.OnScaleListener {

        public final PhotoPagerAdapter adapter;

        public PhotoScaleListener(PhotoPagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onScaleChanged(boolean zoomed) {
            pager.setUserInputEnabled(!zoomed);
        }
    }

}
