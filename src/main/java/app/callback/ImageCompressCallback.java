/*
 * Callback for image compression on the edit-info screen; when the compressed file is ready,
 * cropping starts.
 */
package app.callback;

import android.net.Uri;

import com.almetia.app.activity.EditMyInfoActivity;
import app.helper.MediaHelper;
import compress.CompressCallback;

import java.io.File;

public class ImageCompressCallback implements CompressCallback {

    public final EditMyInfoActivity activity;
    public final Uri uri;

    public ImageCompressCallback(EditMyInfoActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onFileReady(File file) {
        // Cropping uses the uri given to the constructor, not the returned file, and passes
        // request code 1011 to MediaHelper.
        MediaHelper.startCrop(activity, uri, 1011);
    }

    /**
     * Errors and start events do nothing, so a failed compression leads to no crop and no message.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onStart() {
    }
}
