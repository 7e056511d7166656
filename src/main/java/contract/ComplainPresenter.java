/*
 * Declares upload, message-list and message-delete requests that return nothing and report through
 * a ResultCallback. uploadFiles takes a raw ResultCallback, so its result type is not fixed here.
 */
package contract;

import app.presenter.BasePresenter;

import com.almetia.app.bean.MessagesBean;
import com.almetia.netlib.bean.BaseBean;
import com.almetia.netlib.callback.ResultCallback;

/**
 * Upload and message-list presenter (UploadRequest).
 */
public interface ComplainPresenter extends BasePresenter {
    void uploadFiles(ResultCallback resultCallback, boolean showProgress);

    void listMessages(ResultCallback<MessagesBean> resultCallback, boolean showProgress);

    void delMessage(String chatId, ResultCallback<BaseBean> resultCallback, boolean showProgress);
}
