/*
 * On any report result, shows a short success toast and finishes the ChatReportActivity without
 * reading the result; the class also implements the PicAdapter listener interface.
 */
package app.callback;

import android.widget.Toast;

import com.almetia.app.activity.ChatReportActivity;
import app.adapter.PicAdapter;
import com.almetia.netlib.callback.ResultCallback;

public final class ChatReportCallback implements ResultCallback, PicAdapter.PicListener {

    public final ChatReportActivity activity;

    public ChatReportCallback(ChatReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        Toast.makeText(activity.getApplicationContext(), "举报成功", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
