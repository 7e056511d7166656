/*
 * Dialog confirm action that deletes the given message by its chat_id through the list fragment's
 * request object, then closes the dialog.
 */
package app.fragment;

import android.app.Dialog;
import android.view.View;

import app.callback.ActionCallback;
import com.almetia.app.dialog.DialogAction;

import com.almetia.app.bean.MessageData;

public class DeleteMessageListener extends DialogAction {
    public final MessageListFragment fragment;
    public final MessageData message;

    public DeleteMessageListener(MessageListFragment fragment, MessageData message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View v, Dialog dialog) {
        // chat_id is sent as a string, the message itself goes to ActionCallback, and the dialog
        // closes without waiting for the reply.
        fragment.listRequest.delMessage(String.valueOf(message.chat_id), new ActionCallback(this, message), true);
        dialog.dismiss();
    }
}
