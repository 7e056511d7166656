/*
 * Base for the request classes below: it holds one static parameter encoder and builds upload
 * bodies from file parameters.
 */
package app.request;

import com.almetia.app.params.EncodeParams;
import com.almetia.app.params.UpLoadFileParams;

import app.presenter.BaseView;
import http.HttpExecutor;

import okhttp3.RequestBody;

public class BaseRequest<V extends BaseView> extends HttpExecutor<V> {

    /**
     * Static, so every subclass and instance uses this one encoder.
     */
    public static EncodeParams encodeParams = new EncodeParams();

    /**
     * 上传文件参数拼接
     */
    public RequestBody buildUploadParams(UpLoadFileParams params) {
        encodeParams.setData(params);
        return encodeParams.getUpLoadParams(params);
    }

}
