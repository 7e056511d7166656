package app.request;

import app.api.ApiService;

import codec.ByteEncoder;

import com.almetia.app.MyApplication;
import com.almetia.app.bean.FollowPersonsBean;
import com.almetia.app.bean.ServiceItemBean;
import com.almetia.app.bean.UploadHeadPicBean;
import com.almetia.app.bean.VerifyCodeBean;
import com.almetia.app.params.FollowParams;
import com.almetia.app.params.ServiceItemSetParams;
import com.almetia.app.params.UpLoadFileParams;
import com.almetia.app.params.VerifyCodeParams;

import net.UploadBody;

import callback.ResultCallback;

import contract.FollowListPresenter;
import contract.LoginPresenter;
import contract.LoginView;
import contract.ServiceItemPresenter;
import contract.UploadHeadPicPresenter;

/**
 * Base class for profile-related calls. getView() is a LoginView here, and the int passed to the
 * constructor is not stored.
 */
public class ProfileRequest extends BaseRequest<LoginView>
        implements LoginPresenter, FollowListPresenter, ServiceItemPresenter, UploadHeadPicPresenter {

    public ProfileRequest(int i) {}

    // 获取验证码
    public void sendVerifyCode(ResultCallback<VerifyCodeBean> resultCallback, int mode, boolean showProgress) {
        // The number is trimmed, turned into bytes with the platform default charset, then
        // encoded. A null view or phone number throws NullPointerException.
        String phone = ByteEncoder.encode(getView().getPhoneNumber().trim().getBytes());
        VerifyCodeParams params = new VerifyCodeParams();
        params.mobile = phone;
        params.type = mode;
        ApiService api = MyApplication.instance.api;
        // Params must be complete before setData, because the encoder is shared and is set again
        // by the next call.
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
        // open_close true sends 1 and false sends 0.
        params.list_status = open_close ? 1 : 0;

        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.updateBusinessOptions(params), resultCallback, ServiceItemBean.class, showProgress);
    }

    @Override
    public void followUsers(int uid, ResultCallback<FollowPersonsBean> resultCallback, int type, int lastUid, boolean showProgress) {
        FollowParams params = new FollowParams();
        params.type = type;
        params.touid = uid;
        // The value sent as limit is lastUid, not a count.
        params.limit = lastUid;
        ApiService api = MyApplication.instance.api;
        encodeParams.setData(params);
        execute(api.listFollows(params), resultCallback, FollowPersonsBean.class, showProgress);
    }

    // 上传头像
    @Override
    public void uploadHeadPic(String filePath, ResultCallback<UploadHeadPicBean> resultCallback, boolean showProgress) {

        UpLoadFileParams params = new UpLoadFileParams();
        // Exactly one path is sent. buildUploadParams sets the shared encoder's data itself, so
        // setData is not called here.
        params.getFiles().add(filePath);
        UploadBody body = buildUploadParams(params);
        execute(MyApplication.instance.api.uploadAvatar(body), resultCallback, UploadHeadPicBean.class, showProgress);
    }
}
