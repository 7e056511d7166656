/*
 * Acts as the video counterpart of MediaStoreImageLoader, loading MediaStore video thumbnails
 * through ThumbFetcher. A request is served only when its size counts as a thumbnail and its
 * VideoDecoder.TARGET_FRAME option is exactly -1. Any other request returns null and falls to
 * other loaders.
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

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import java.io.InputStream;

// <Uri, InputStream> 接受一个一个参数是uri,第二个参数就是下载的数据实体
public class MediaStoreVideoLoader implements ModelLoader<Uri, InputStream> {

    public final Context context;

    /**
     * Keeping the application context means no Activity is retained by the loader.
     */
    public MediaStoreVideoLoader(Context context) {
        // 保证生命周期与Applicaion一致
        this.context = context.getApplicationContext();
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(Uri model, int width, int height, Options options) {
        //只有尺寸符合要求，并且请求的目标帧为-1时才处理
        if (!MediaStoreUtil.isThumbnailSize(width, height)) {
            return null;
        }
        // Options.get returns a boxed Long, read before any comparison.
        Long targetFrame = options.get(VideoDecoder.TARGET_FRAME);
        // The null check comes first, so the comparison with -1L never unboxes null. A specific
        // frame is declined because ThumbFetcher returns the stored thumbnail rather than a chosen
        // frame.
        if (targetFrame == null || targetFrame != -1L) {
            return null;
        }

        // The key depends only on the uri, not on the size.
        return new ModelLoader.LoadData<>(new ObjectKey(model), ThumbFetcher.buildVideoFetcher(context, model));
    }

    //规则判断：媒体库uri，且路径段中包含video时才处理
    @Override
    public boolean handles(Uri model) {
        // Exact segment match, the complement of MediaStoreImageLoader.handles; a segment such as
        // "videos" does not count.
        return MediaStoreUtil.isMediaStoreUri(model) && model.getPathSegments().contains("video");
    }

    /**
     * 创建一个工厂实现类
     */
    public static class Factory implements ModelLoaderFactory<Uri, InputStream> {
        /**
         * The context is converted to the application context only when each loader is built.
         */
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new MediaStoreVideoLoader(context);
        }

        /**
         * Has no state to release.
         */
        @Override
        public void teardown() {
        }
    }
}
