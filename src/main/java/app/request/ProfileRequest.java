/*
 * Profile calls: sending a verification SMS, updating a service item, listing follows and
 * uploading an avatar. Calls that take field parameters register them with the shared encoder and
 * then call execute. uploadHeadPic builds a multipart body through buildUploadParams instead.
 * sendVerifyCode reads the mobile number from the attached view and encrypts it before sending.
 */
package app.request;

import app.api.ApiService;

import crypto.CryptoUtil;

import com.almetia.app.MyApplication;
import com.almetia.app.bean.FollowPersonsBean;
import com.almetia.app.bean.ServiceItemBean;
import com.almetia.app.bean.UploadHeadPicBean;
import com.almetia.app.bean.VerifyCodeBean;
import com.almetia.app.params.FollowParams;
import com.almetia.app.params.ServiceItemSetParams;
import com.almetia.app.params.UpLoadFileParams;
import com.almetia.app.params.VerifyCodeParams;

import okhttp3.RequestBody;

import com.almetia.netlib.callback.ResultCallback;

import app.presenter.BaseView;

import com.almetia.app.contract.RequestContract;

import presenter.LoginView;

/**
 * Base class for profile-related calls. sendVerifyCode needs a LoginView view, and the int passed to the
 * constructor is not stored.
 */
public class ProfileRequest extends BaseRequest<BaseView>
        implements RequestContract {

    public ProfileRequest(int i) {}

    // 获取验证码
    public void sendVerifyCode(ResultCallback<VerifyCodeBean> resultCallback, int mode, boolean showProgress) {
        // The mobile number is trimmed, turned into bytes with the platform default charset and
        // then encrypted; a null mobile throws NullPointerException before any request is made.
        String phone = CryptoUtil.encrypt(((LoginView) getView()).getMobile().trim().getBytes());
        VerifyCodeParams params = new VerifyCodeParams();
        params.mobile = phone;
        params.type = mode;
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.sendSmsCode(params), resultCallback, VerifyCodeBean.class, showProgress);

    }

    // 修改服务项
    public void updateServiceItem(int itemId, boolean open_close, String serviceName, String price,
                                  final ResultCallback<ServiceItemBean> resultCallback, boolean showProgress) {
        ServiceItemSetParams params = new ServiceItemSetParams();
        params.id = itemId;
        params.name = serviceName;
        params.price = price;
        // The boolean is mapped to list_status, with true as 1 and false as 0.
        params.list_status = open_close ? 1 : 0;

        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.updateBusinessOptions(params), resultCallback, ServiceItemBean.class, showProgress);
    }

    @Override
    public void followUsers(int cursor, ResultCallback<FollowPersonsBean> resultCallback, int type, int limit, boolean showProgress) {
        FollowParams params = new FollowParams();
        params.type = type;
        // cursor is sent in the touid field, while type and limit are passed through unchanged.
        params.touid = cursor;
        params.limit = limit;
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.getFollowList(params), resultCallback, FollowPersonsBean.class, showProgress);
    }

    // 上传头像
    @Override
    public void uploadHeadPic(String filePath, ResultCallback<UploadHeadPicBean> resultCallback, boolean showProgress) {

        UpLoadFileParams params = new UpLoadFileParams();
        params.getFiles().add(filePath);
        // No setData call is made here, since buildUploadParams calls it on these params.
        RequestBody body = buildUploadParams(params);
        execute(MyApplication.instance.api.uploadAvatar(body), resultCallback, UploadHeadPicBean.class, showProgress);
    }
}
