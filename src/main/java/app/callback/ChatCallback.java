/*
 * Serves a ChatActivity as its long-press and network-result listener. onItemLongClick shows the
 * copy popup above the pressed message and tags the copy button with that message's ChatData.
 * onResult branches on the mode set at construction: mode 3 merges a page of chat history, mode 4
 * reads the blacklist state, mode 5 flips it after an action, and any other mode resets paging and
 * reloads messages.
 */
package app.callback;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.almetia.app.R;
import com.almetia.app.activity.ChatActivity;
import app.adapter.BaseListAdapter;
import app.adapter.ChatAdapter;
import com.almetia.app.bean.ChatData;
import com.almetia.app.bean.ChatsBean;
import com.almetia.app.bean.InBlacklistBean;
import com.almetia.app.utils.DialUtil;
import com.almetia.app.utils.StringUtil;
import com.almetia.app.views.ChatInputView;
import com.almetia.netlib.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChatCallback implements ChatInputView.OnSelectPicListener, ChatInputView.OnSendMessageListener,
        BaseListAdapter.OnItemLongClickListener, ResultCallback {

    private final int mode;
    public final ChatActivity activity;

    public ChatCallback(ChatActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onItemLongClick(View view, int position) {
        ChatAdapter adapter = activity.messageAdapter;
        ChatData data = adapter.items.get(position);
        // A press on tv_content is moved to its parent, so the popup centres on the parent's
        // bounds instead of the text's.
        if (view.getId() == R.id.tv_content) {
            view = (View) view.getParent();
        }
        int[] coordinate = new int[2];
        view.getLocationOnScreen(coordinate);
        int width = view.getMeasuredWidth();
        // x is the view's horizontal centre on screen; for example, a left edge of 100 and a width
        // of 300 give 250.
        int x = coordinate[0] + (width / 2);
        // measure(0, 0) passes UNSPECIFIED specs, so the content reports its natural height before
        // it is shown; the popup's top is then that height above the view's top.
        activity.copyMenuPopup.getContentView().measure(0, 0);
        int popupHeight = activity.copyMenuPopup.getContentView().getMeasuredHeight();
        activity.copyMenuPopup.showAtLocation(activity.messageList, Gravity.NO_GRAVITY, x, coordinate[1] - popupHeight);
        activity.copyMenuPopup.getContentView().findViewById(R.id.tv_copy).setTag(data);
    }

    @Override
    public void onResult(Object result) {
        String black = "移除黑名单";
        switch (mode) {
            case 3:
                ChatsBean chatsBean = ((ChatsBean) result);
                // finishLoadMore and finishRefresh run before the early return, so they always run even when there are no
                // messages. chatsData is also set then, even for an empty page.
                activity.refreshLayout.finishLoadMore();
                activity.refreshLayout.finishRefresh();
                activity.messageAdapter.chatsData = chatsBean.data;
                if (chatsBean.data == null || DialUtil.isEmpty(chatsBean.data.getMsgs())) return;
                activity.titleView.setText(StringUtil.nullToEmpty(chatsBean.data.title));
                //判断是否有下一页
                if (chatsBean.data.getMsgs().size() < 20) {
                    activity.refreshLayout.setEnableRefresh(false);
                } else {
                    activity.refreshLayout.setEnableRefresh(true);
                }
                if (activity.pageIndex == 0) {
                    activity.messages.clear();
                }
                // The page is reversed in place before it is stored. An empty list takes the page
                // into both messages and the adapter; otherwise the page is put in front in both
                // messages and adapter.items, and only that range is notified.
                Collections.reverse(chatsBean.data.getMsgs());
                if (activity.messages.isEmpty()) {
                    activity.messages.addAll(chatsBean.data.getMsgs());
                    activity.messageAdapter.setItems(new ArrayList<>(activity.messages));
                } else {
                    activity.messages.addAll(0, chatsBean.data.getMsgs());
                    ChatAdapter adapter = activity.messageAdapter;
                    List<ChatData> msgs = chatsBean.data.getMsgs();
                    adapter.items.addAll(0, msgs);
                    int size = msgs.size();
                    adapter.notifyItemRangeInserted(0, size);
                }
                // Only the first page scrolls to the last message; later pages keep the current
                // position.
                if (activity.pageIndex == 0) {
                    activity.messageList.scrollToPosition(activity.messages.size() - 1);
                }
                if (!activity.messages.isEmpty()) {
                    // pageIndex then holds the first message's id, so the next history result is
                    // put in front instead of clearing the list.
                    activity.pageIndex = activity.messages.get(0).id;
                }
                break;
            case 4:
                InBlacklistBean blacklistBean = ((InBlacklistBean) result);
                if (blacklistBean == null || blacklistBean.data == null) return;
                // An is_black value of 1 means blacked, and any other value clears the flag; the
                // label offers the opposite action.
                activity.isBlacked = blacklistBean.data.is_black == 1;
                if (activity.blackText != null)
                    activity.blackText.setText(activity.isBlacked ? black : "加入黑名单");
                break;
            case 5:
                Toast.makeText(activity.getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
                activity.isBlacked = !activity.isBlacked;
                if (activity.blackText != null)
                    activity.blackText.setText(activity.isBlacked ? black : "加入黑名单");
                break;
            default:
                // With pageIndex back at 0, the next history result clears the list and scrolls to
                // the end.
                activity.pageIndex = 0;
                activity.loadMessages();
                break;
        }
    }
}
