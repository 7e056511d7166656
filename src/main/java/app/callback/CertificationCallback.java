/*
 * Takes an ID-card upload result, stores its frontid on the activity, and then uploads the
 * activity's back image with 1 as the second argument, passing the result to a new
 * IdCardUploadCallback built from this callback.
 */
package app.callback;

import com.almetia.app.activity.CertificationActivity;
import com.almetia.app.bean.IDCardUploadBean;
import com.almetia.netlib.callback.ResultCallback;

public class CertificationCallback implements ResultCallback {

    public final CertificationActivity activity;

    public CertificationCallback(CertificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        IDCardUploadBean uploadBean = ((IDCardUploadBean) result);
        activity.frontImageId = uploadBean.data.frontid;
        activity.presenter.uploadIdCard(activity.backImagePath, 1,
                new IdCardUploadCallback(this), true);
    }
}
