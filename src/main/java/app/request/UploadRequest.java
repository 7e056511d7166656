/*
 * Upload and message-list calls. The mode, fixed at construction, decides which upload uploadFiles
 * performs: mode 2 sends the view's certificate files, and any other mode sends the view's video
 * files. The message calls read the paging id from the view or take a chat id. Like the uploads,
 * they go through the shared encoder and then execute.
 */
package app.request;

import com.almetia.app.MyApplication;
import com.almetia.app.bean.QualificationBean;
import com.almetia.app.bean.SingleUploadBean;
import com.almetia.app.params.UpLoadFileParams;

import okhttp3.RequestBody;

import com.almetia.netlib.callback.ResultCallback;

import app.presenter.MessageListContract;

import com.almetia.app.bean.MessagesBean;
import com.almetia.app.params.DelMessageParams;
import com.almetia.app.params.MessageListParams;
import com.almetia.netlib.bean.BaseBean;

import contract.CertUploadView;
import contract.ComplainPresenter;
import contract.VideoUploadView;

public class UploadRequest extends BaseRequest implements ComplainPresenter {

    /**
     * Read only by uploadFiles and set once in the constructor.
     */
    public final int mode;

    public UploadRequest(int mode) {
        this.mode = mode;
    }

    @Override
    public void uploadFiles(ResultCallback resultCallback, boolean showProgress) {
        switch (mode) {
            // default is written first, but case 2 is still matched first; for example mode 0 or 1
            // reaches this branch.
            default:
                UpLoadFileParams paramsOfVideo = new UpLoadFileParams();
                paramsOfVideo.remarks = null;
                // The view must implement VideoUploadView here and CertUploadView in case 2,
                // otherwise the cast throws.
                paramsOfVideo.getFiles().addAll(((VideoUploadView) getView()).getVideoFiles());
                RequestBody bodyOfVideo = buildUploadParams(paramsOfVideo);
                execute(MyApplication.instance.api.uploadProfileVideo(bodyOfVideo), resultCallback, SingleUploadBean.class, showProgress);
                break;
            case 2:
                UpLoadFileParams paramsOfCerts = new UpLoadFileParams();
                paramsOfCerts.remarks = null;
                paramsOfCerts.getFiles().addAll(((CertUploadView) getView()).getCertFiles());
                RequestBody bodyOfCerts = buildUploadParams(paramsOfCerts);
                execute(MyApplication.instance.api.uploadBusinessCerts(bodyOfCerts), resultCallback, QualificationBean.class, showProgress);
                break;
        }
    }

    // 消息列表
    @Override
    public void listMessages(ResultCallback<MessagesBean> resultCallback, boolean showProgress) {
        MessageListParams params = new MessageListParams();
        params.limit = 20;
        // The view must implement MessageListContract; its last message id is sent together with a
        // limit fixed at 20.
        params.id = ((MessageListContract) getView()).getLastMessageId();
        encodeParams.setData(params);
        execute(MyApplication.instance.api.getMsgList(params), resultCallback, MessagesBean.class, showProgress);
    }

    // 删除会话
    @Override
    public void delMessage(String chatId, ResultCallback<BaseBean> resultCallback, boolean showProgress) {
        DelMessageParams params = new DelMessageParams();
        params.chatid = chatId;
        encodeParams.setData(params);
        execute(MyApplication.instance.api.deleteMsg(params), resultCallback, BaseBean.class, showProgress);
    }
}
