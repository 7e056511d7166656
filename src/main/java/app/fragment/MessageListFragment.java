/*
 * Paged chat message list with a long-press delete menu. lastMessageId is the paging cursor;
 * onRefresh resets it to 0, getLastMessageId exposes it through MessageListContract, and
 * MessageListCallback fills messages and advances it. A long press shows popupMenu with its delete
 * view tagged by the row's message. onClick turns that tag into a confirmation dialog, and
 * DeleteMessageListener sends the delete when the user confirms.
 */
package app.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MessageAdapter;
import app.callback.DialogHelper;
import app.presenter.MessageListContract;
import app.request.UploadRequest;

import com.almetia.app.R;
import com.almetia.app.bean.MessageData;
import com.almetia.app.dialog.CommonDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/** 消息列表
 */
public class MessageListFragment extends BaseFragment implements MessageListContract, OnLoadMoreListener, OnRefreshListener {

    /**
     * Request object for listing and deleting messages; DeleteMessageListener reaches it through
     * this field.
     */
    public UploadRequest listRequest;
    public MessageAdapter messageAdapter;
    /**
     * 0 asks for the first page; after each result MessageListCallback sets it from the loaded
     * rows.
     */
    public int lastMessageId;
    public SmartRefreshLayout refreshLayout;

    /**
     * A single menu reused for every long press; it is built after the first load has started.
     */
    public PopupWindow popupMenu;
    public RecyclerView recyclerView;
    /**
     * Rows shared with MessageListCallback, which clears and extends this list.
     */
    public List<MessageData> messages;

    @Override
    public void onRefreshDone() {
        // Calls both finishLoadMore and finishRefresh, the same pair InviteListCallback calls after a list load.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshEvent) {
        lastMessageId = 0;
        loadMessages();
    }

    @Override
    public void initViews(View rootView) {
        messages = new ArrayList<>();

        refreshLayout = rootView.findViewById(R.id.smart);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        recyclerView = rootView.findViewById(R.id.messges_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        messageAdapter = new MessageAdapter(getContext(), recyclerView);
        // Taps and long presses get separate MessageListCallback instances; both hold only this
        // fragment, so they act on the same state.
        messageAdapter.itemClickListener = new MessageListCallback(this);
        messageAdapter.itemLongClickListener = new MessageListCallback(this);
        recyclerView.setAdapter(messageAdapter);
        // The adapter gets the empty list right away, before the first result arrives.
        messageAdapter.setItems(messages);

        listRequest = new UploadRequest(1);
        addPresenter(listRequest);
        loadMessages();

        View menuView = LayoutInflater.from(getContext()).inflate(R.layout.view_menu_msg_item, null);
        // The delete view routes to this fragment's onClick, which reads the message from the
        // view's tag.
        menuView.findViewById(R.id.tv_del).setOnClickListener(this);
        popupMenu = new PopupWindow(getContext());
        popupMenu.setContentView(menuView);
        popupMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupMenu.setBackgroundDrawable(getContext().getDrawable(R.drawable.shape_menu_chat_item_bg));
        // Touches outside the menu dismiss it.
        popupMenu.setOutsideTouchable(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_del) {
            // A tap before any long press has tagged the view does nothing.
            if (view.getTag() == null) return;
            MessageData message = (MessageData) view.getTag();
            CommonDialog.CommonDialogBuilder delDialog = new CommonDialog.CommonDialogBuilder(getContext());
            delDialog.title = "提示";
            delDialog.message = "是否删除当前消息，删除后不可恢复！";
            delDialog.confirmListener = new DeleteMessageListener(this, message);
            DialogHelper.showDialog(delDialog);
            // The menu closes while the dialog stays open; deletion happens only when the user
            // confirms.
            popupMenu.dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public int getLastMessageId() {
        // Exposes the paging cursor through MessageListContract.
        return lastMessageId;
    }

    public final void loadMessages() {
        // Each call gets a new MessageListCallback bound to this fragment.
        listRequest.listMessages(new MessageListCallback(this), false);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshEvent) {
        // Leaves lastMessageId as the last result set it, unlike onRefresh, which resets it to 0.
        loadMessages();
    }
}
