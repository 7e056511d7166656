/*
 * Acts as a Glide loader that turns a GlideUrl into an InputStream through HttpUrlFetcher. The
 * Factory owns one ModelCache and passes it to every loader it builds. buildLoadData swaps each
 * incoming url for the first equal instance seen, then builds a fetcher with the configured
 * timeout.
 */
package app.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

// ModelLoader<GlideUrl, InputStream>接收一个一个参数是图片url,第二个参数就是下载的数据实体
public class HttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    /**
     * Uses the same key string as Glide's own HTTP loader timeout. Glide compares options by key,
     * so a timeout set for that loader also applies here; the default is 2500 ms.
     */
    public static final Option<Integer> TIMEOUT = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    // 模型缓存，key是GlideUrl，value也是GlideUrl
    public final ModelCache<GlideUrl, GlideUrl> modelCache;

    public HttpUrlLoader(ModelCache<GlideUrl, GlideUrl> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height, @NonNull Options options) {
        if(modelCache != null){
            // Width and height are fixed at 0, so entries are keyed by url alone, whatever size is
            // requested.
            final GlideUrl cached = this.modelCache.get(url, 0, 0);

            if(cached == null){
                // 缓存中没有时，把当前url放入缓存
                this.modelCache.put(url, 0, 0, url);
            }else{
                url = cached;
            }
        }
        // 读取超时配置，默认值为2500
        final int timeout = options.get(HttpUrlLoader.TIMEOUT);

        // 返回一个ModelLoader.LoadData<InputStream>对象，包含url和用该url创建的HttpUrlFetcher
        return new ModelLoader.LoadData<>(url, new HttpUrlFetcher(url, timeout));
    }

    // 所有url都可以处理
    @Override
    public boolean handles(@NonNull GlideUrl url) {
        // Accepts every GlideUrl, so this loader never declines a model.
        return true;
    }

    /**
     * 工厂实现类，用于创建HttpUrlLoader
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Holds up to 500 entries. It belongs to the factory instance, so all loaders built by one
         * factory share it.
         */
        public final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>(500L);

        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new HttpUrlLoader(modelCache);
        }

        /**
         * Does nothing; the cache is not cleared on teardown.
         */
        @Override
        public void teardown() {
        }
    }

}
