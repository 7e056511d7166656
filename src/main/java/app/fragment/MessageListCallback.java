/*
 * Handles the message list's result, row taps and row long presses. onResult replaces or extends
 * fragment.messages depending on lastMessageId and then moves that cursor. onItemClick opens the
 * chat for a row. onItemLongClick places the fragment's popup menu over the pressed row and tags
 * its delete view with the row's message, which MessageListFragment.onClick reads.
 */
package app.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import app.adapter.BaseListAdapter;

import com.almetia.app.R;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.ChatActivity;
import com.almetia.app.bean.MessageData;
import com.almetia.app.bean.MessagesBean;
import com.almetia.app.utils.CollectionUtil;
import com.almetia.app.utils.DialUtil;
import com.almetia.netlib.callback.ResultCallback;

public final class MessageListCallback implements ResultCallback, BaseListAdapter.OnItemClickListener, BaseListAdapter.OnItemLongClickListener {

    public final MessageListFragment fragment;

    public MessageListCallback(MessageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object responseObj) {
        MessagesBean response = (MessagesBean) responseObj;
        // An empty page still ends load-more, and on a refresh it clears the rows.
        if (response == null || response.data == null || response.data.list == null) {
            return;
        }
        // Fewer than 20 rows ends paging; 20 or more leaves load-more on.
        if (response.data.list.size() < 20) {
            fragment.refreshLayout.setEnableLoadMore(false);
        } else {
            fragment.refreshLayout.setEnableLoadMore(true);
        }
        // Cursor 0 means a refresh or the first page, so the existing rows are dropped first.
        if (fragment.lastMessageId == 0) {
            fragment.messages.clear();
        }
        fragment.messages.addAll(response.data.list);
        fragment.messageAdapter.setItems(fragment.messages);
        // An empty list resets the cursor to 0; otherwise the id from CollectionUtil.getFromEnd
        // becomes the next cursor.
        fragment.lastMessageId = fragment.messages.isEmpty() ? 0 : CollectionUtil.getFromEnd(fragment.messages, 1).id;

    }

    @Override
    public void onItemClick(View view, int position) {
        // Hides the row's tv_num view before opening the chat.
        view.findViewById(R.id.tv_num).setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("title", fragment.messages.get(position).nickname);
        bundle.putString("userid", String.valueOf(fragment.messages.get(position).uid));
        BaseActivity.startActivity(fragment.getContext(), ChatActivity.class, bundle);
    }

    @Override
    public void onItemLongClick(View v, int position) {
        MessageData messageData = fragment.messageAdapter.items.get(position);

        // A press on tv_content is measured through its parent, so the menu lines up with the row
        // rather than with the text.
        View parent = v.getId() == R.id.tv_content ? (View) v.getParent() : v;

        int[] arr = new int[2];
        parent.getLocationOnScreen(arr);
        int width = parent.getMeasuredWidth();
        int left = parent.getLeft();

        // 获取自身的长宽高
        fragment.popupMenu.getContentView().measure(0, 0);
        int height = fragment.popupMenu.getContentView().getMeasuredHeight();

        // The menu's x is the row's horizontal centre, left plus half the width (left 0 and width
        // 1080 give 540), and its y is the row's top on screen.
        fragment.popupMenu.showAtLocation(fragment.recyclerView, Gravity.NO_GRAVITY, width / 2 + left, arr[1]);
        // The tag carries the message to the delete click, which returns early when the tag is
        // null.
        fragment.popupMenu.getContentView().findViewById(R.id.tv_del).setTag(messageData);
    }
}
