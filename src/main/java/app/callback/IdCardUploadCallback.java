/*
 * Handles the response of the ID-card back-image upload by sending the identity verification
 * request. It stores the returned back image id on the CertificationActivity, encrypts the typed
 * name and card number, and posts them with both image ids through the activity's presenter. The
 * verification response goes to a CallbackDispatcher wrapping this instance.
 */
package app.callback;

import app.api.ApiService;
import com.almetia.netlib.callback.ResultCallback;
import http.HttpExecutor;
import app.request.BaseRequest;
import crypto.CryptoUtil;
import com.almetia.app.MyApplication;
import com.almetia.app.activity.CertificationActivity;
import com.almetia.app.bean.IDCardUploadBean;
import com.almetia.app.params.IDCardUploadParams;
import com.almetia.netlib.bean.BaseBean;

public class IdCardUploadCallback implements ResultCallback {
    public final CertificationCallback host;

    public IdCardUploadCallback(CertificationCallback host) {
        this.host = host;
    }

    @Override
    public void onResult(Object result) {
        IDCardUploadBean bean = (IDCardUploadBean) result;
        CertificationActivity activity = host.activity;
        // Stored on the activity first, so the backid set below reads the value just returned.
        // frontImageId is read as the activity currently holds it.
        activity.backImageId = bean.data.backid;
        String userName = activity.nameEdit.getText().toString();
        String cardNo = activity.cardEdit.getText().toString();
        IDCardUploadParams idCardUploadParams = new IDCardUploadParams();
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        idCardUploadParams.name = CryptoUtil.encrypt(userName.getBytes());
        idCardUploadParams.idnum =
            CryptoUtil.encrypt(cardNo.getBytes());
        idCardUploadParams.frontid = activity.frontImageId;
        idCardUploadParams.backid = activity.backImageId;
        HttpExecutor executor = activity.presenter;
        CallbackDispatcher cb = new CallbackDispatcher(this);
        ApiService api = MyApplication.instance.api;
        // The params are placed in the shared static encodeParams right before this request is
        // built and executed.
        BaseRequest.encodeParams.setData(idCardUploadParams);
        executor.execute(api.requestVerifyIdCard(idCardUploadParams), cb, BaseBean.class, false);
    }
}
