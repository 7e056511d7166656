package presenter;

import app.presenter.BaseView;

/**
 * Chat screen as seen by its presenter and the input view.
 */
public interface ChatView extends BaseView {
    int getMyUserId();

    int getTargetUserId();

    String getNickname();

    int getPageIndex();

    /**
     * The message waiting to be sent.
     */
    String getContent();
}
