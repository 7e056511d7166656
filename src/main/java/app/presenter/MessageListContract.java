package app.presenter;

/**
 * Message list view: the paging cursor read by UploadRequest.listMessages.
 */
public interface MessageListContract extends BaseView {
    int getLastMessageId();
}
