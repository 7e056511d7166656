/*
 * An image view that only carries a url string, a Uri and a Context for subclasses; its setters
 * store values without loading any image.
 */
package com.almetia.app.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class InviteBaseImageView extends AppCompatImageView {

    public String url;
    public Uri uri;
    public Context context;

    public Uri getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public InviteBaseImageView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Neither constructor assigns the context field; InviteImageView sets it in its own
     * constructor.
     */
    public InviteBaseImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
