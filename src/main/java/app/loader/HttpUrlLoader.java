package app.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.data.HttpUrlFetcher;

import g2.f_2;
import g2.l_2;
import g2.m_2;
import g2.n_2;
import g2.q_2;

import java.io.InputStream;

// m_2<f_2, InputStream>接收一个一个参数是图片url,第二个参数就是下载的数据实体
public class HttpUrlLoader implements m_2<f_2, InputStream> {
    /**
     * Passed to HttpUrlFetcher as its timeout.
     */
    public static final a2.d_2<Integer> TIMEOUT = a2.d_2.a("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    // 模型缓存，key是f_2，value也是f_2
    public final l_2<f_2, f_2> modelCache;

    public HttpUrlLoader(l_2<f_2, f_2> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public m_2.a_2<InputStream> a(@NonNull f_2 url, int width, int height, @NonNull a2.e_2 options) {
        // Without a cache the url is used unchanged. With one, the first url stored under a key is
        // returned for later equal requests, replacing the argument.
        if(modelCache != null){
            // Requested width and height are not part of the key; 0, 0 is used here and again for
            // the store below.
            final l_2.b_2 a = l_2.b_2.a(url, 0, 0);
            final f_2 cached = this.modelCache.a.a(a);
            a.b();

            if(cached == null){
                // 缓存中没有时，把当前url放入缓存
                this.modelCache.a.d(l_2.b_2.a(url, 0, 0), url);
            }else{
                url = cached;
            }
        }
        // 读取超时配置，默认值为2500
        final int i = options.c(HttpUrlLoader.TIMEOUT).intValue();

        // 返回一个m_2.a_2<InputStream>对象，包含url和用该url创建的HttpUrlFetcher
        return new m_2.a_2<>(url, new HttpUrlFetcher(url, i));
    }

    // 所有url都可以处理
    @Override
    public boolean b(@NonNull f_2 url) {
        return true;
    }

    /**
     * 工厂实现类，用于创建HttpUrlLoader
     */
    public static class Factory implements n_2<f_2, InputStream> {
        /**
         * Created once per factory, so every loader this factory builds shares the same cache.
         */
        public final l_2<f_2, f_2> modelCache = new l_2<>(500L);

        @Override
        public m_2<f_2, InputStream> b(@NonNull q_2 multiFactory) {
            return new HttpUrlLoader(modelCache);
        }
    }

}
