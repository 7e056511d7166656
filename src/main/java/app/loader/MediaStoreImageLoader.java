package app.loader;

import android.content.Context;
import android.net.Uri;

import g2.m_2;
import g2.n_2;
import g2.q_2;

import java.io.InputStream;

// <Uri, InputStream> 接受一个一个参数是uri,第二个参数就是下载的数据实体
public class MediaStoreImageLoader implements m_2<Uri, InputStream> {

    public final Context context;

    public MediaStoreImageLoader(Context context) {
        // 保证生命周期与Applicaion一致
        this.context = context.getApplicationContext();
    }

    @Override
    public m_2.a_2<InputStream> a(Uri uri, int i, int i1, a2.e_2 options) {
        // Returns null when the size check fails, so callers must accept a null result.
        if (d.e_2.h(i, i1)) {
            //创建一个封装的d_2 与当前的uri，返回给m_2.a_2<InputStream>
            return new m_2.a_2<>(new v2.d_2(uri), b2.a_2.c(context, uri, new b2.a_2.a_3(context.getContentResolver())));
        }
        return null;
    }

    //规则判断：媒体库uri，且路径段中不包含video时才处理
    @Override
    public boolean b(Uri uri) {
        // Matches the exact path segment "video". MediaStoreVideoLoader uses the opposite test, so
        // each uri passing d.e_2.g goes to exactly one of the two loaders.
        return d.e_2.g(uri)
                && !uri.getPathSegments().contains("video");
    }

    /**
     * 创建一个工厂实现类
     */
    public static class Factory implements n_2<Uri, InputStream> {
        /**
         * Kept as passed; each loader created from it keeps the application context instead.
         */
        public final Context context;
        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public m_2<Uri, InputStream> b(q_2 multiFactory) {
            return new MediaStoreImageLoader(context);
        }

    }
}
