/*
 * Acts as a Glide loader for MediaStore image uris that serves only thumbnail-sized requests
 * through ThumbFetcher. Any other size returns null, leaving the request to other registered
 * loaders. Together with MediaStoreVideoLoader, it splits MediaStore uris by whether a path
 * segment equals "video".
 */
package app.loader;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

// <Uri, InputStream> 接受一个一个参数是uri,第二个参数就是下载的数据实体
public class MediaStoreImageLoader implements ModelLoader<Uri, InputStream> {

    public final Context context;

    public MediaStoreImageLoader(Context context) {
        // 保证生命周期与Applicaion一致
        this.context = context.getApplicationContext();
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(Uri uri, int width, int height, Options options) {
        // Only sizes that MediaStoreUtil accepts as thumbnail dimensions go to the thumbnail
        // fetcher.
        if (MediaStoreUtil.isThumbnailSize(width, height)) {
            //创建一个封装的ObjectKey 与当前的uri，返回给ModelLoader.LoadData<InputStream>
            return new ModelLoader.LoadData<>(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri));
        }
        // Returning null tells Glide this loader cannot serve this request.
        return null;
    }

    //规则判断：媒体库uri，且路径段中不包含video时才处理
    @Override
    public boolean handles(Uri uri) {
        // Matches the exact path segment "video". MediaStoreVideoLoader uses the opposite test, so
        // each uri passing MediaStoreUtil.isMediaStoreUri goes to exactly one of the two loaders.
        return MediaStoreUtil.isMediaStoreUri(uri)
                && !uri.getPathSegments().contains("video");
    }

    /**
     * 创建一个工厂实现类
     */
    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        /**
         * Stores whatever context is passed in; each loader it builds switches to the application
         * context.
         */
        public final Context context;
        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new MediaStoreImageLoader(context);
        }

        /**
         * Holds no resources, so there is nothing to release.
         */
        @Override
        public void teardown() {
        }

    }
}
