package app.loader;

import android.content.Context;
import android.net.Uri;

import g2.m_2;
import g2.n_2;
import g2.q_2;

import j2.y_2;

import java.io.InputStream;

// <Uri, InputStream> 接受一个一个参数是uri,第二个参数就是下载的数据实体
public class MediaStoreVideoLoader implements m_2<Uri, InputStream> {

    public final Context context;

    public MediaStoreVideoLoader(Context context) {
        // 保证生命周期与Applicaion一致
        this.context = context.getApplicationContext();
    }

    /**
     * Declines by returning null rather than throwing, either on a failed size check or when a
     * specific frame is requested.
     */
    @Override
    public m_2.a_2<InputStream> a(Uri model, int width, int height, a2.e_2 options) {
        //只有尺寸符合要求，并且请求的目标帧为-1时才处理
        if (!d.e_2.h(width, height)) {
            return null;
        }
        // A missing value comes back as null and is declined below, the same as any frame other
        // than -1.
        Long targetFrame = options.c(y_2.d);
        if (targetFrame == null || targetFrame.longValue() != -1L) {
            return null;
        }

        return new m_2.a_2<>(new v2.d_2(model), b2.a_2.c(context, model, new b2.a_2.b_2(context.getContentResolver())));
    }

    //规则判断：媒体库uri，且路径段中包含video时才处理
    @Override
    public boolean b(Uri model) {
        // Exact segment match, the complement of MediaStoreImageLoader.b; a segment such as
        // "videos" does not count.
        return d.e_2.g(model) && model.getPathSegments().contains("video");
    }

    /**
     * 创建一个工厂实现类
     */
    public static class Factory implements n_2<Uri, InputStream> {
        public final Context context;

        public Factory(Context context) {
            this.context = context;
        }

        @Override
        public m_2<Uri, InputStream> b(q_2 multiFactory) {
            return new MediaStoreVideoLoader(context);
        }
    }
}
