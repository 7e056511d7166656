/*
 * An image view that, once given a url or Uri, opens PictureViewActivity when tapped, passing a
 * list of addresses and the tapped one's position in a Bundle. Lists set with setUrls or setUris
 * take priority over the single address.
 */
package com.almetia.app.views;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.PictureViewActivity;

import java.util.ArrayList;

public class InviteImageView extends InviteBaseImageView implements View.OnClickListener {

    public ArrayList<String> urls = new ArrayList<>();
    public ArrayList<String> uris = new ArrayList<>();

    public InviteImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void setUri(Uri uri) {
        super.setUri(uri);
        // Setting either address is what makes the view clickable.
        this.setOnClickListener(this);
    }

    public void setUris(ArrayList<Uri> uris) {
        this.uris.clear();
        for (Uri uri : uris) {
            this.uris.add(uri.toString());
        }
    }

    @Override
    public void setUrl(String url) {
        super.setUrl(url);
        this.setOnClickListener(this);
    }

    public void setUrls(ArrayList<String> urls) {
        this.urls.clear();
        // addAll copies the elements, so later changes to the caller's list do not reach this
        // view.
        this.urls.addAll(urls);
    }

    @Override
    public void onClick(View v) {
        Bundle b = new Bundle();
        int index = 0;
        // Order of preference: url list, uri list, single url, single uri; with none of them the
        // tap is ignored. indexOf gives -1 when the current address is absent, and urls [a, b, c]
        // with url b gives index 1. Single-address cases keep index 0.
        if (urls != null && !urls.isEmpty()) {
            b.putStringArrayList("url", urls);
            index = urls.indexOf(url);
        } else if (uris != null && !uris.isEmpty()) {
            b.putStringArrayList("uri", uris);
            index = uris.indexOf(uri.toString());
        } else {
            if (!TextUtils.isEmpty(url)) {
                ArrayList<String> urls = new ArrayList<>();
                urls.add(url);
                b.putStringArrayList("url", urls);
            } else if (uri != null) {
                ArrayList<String> uris = new ArrayList<>();
                uris.add(uri.toString());
                b.putStringArrayList("uri", uris);
            } else {
                return;
            }
        }
        b.putInt("index", index);
        BaseActivity.startActivity(context, PictureViewActivity.class, b);
    }
}
