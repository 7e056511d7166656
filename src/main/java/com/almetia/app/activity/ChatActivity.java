/*
 * Shows a one-to-one chat with the user passed in as userid. Its history loads by pull-to-refresh,
 * and a more-menu lets the user report or blacklist that user. initViews wires the input view, the
 * message list and its adapter, two popups and the report dialog, then posts an automatic refresh.
 * Each refresh asks for up to 20 messages of the shared chat id. When a real target user exists,
 * it also asks for the relation with that user. Each listener is a ChatCallback tagged with its
 * own number, and the activity answers the ChatView getters that the request code reads back.
 */
package com.almetia.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.bean.ChatData;
import com.almetia.app.bean.ChatsBean;
import com.almetia.app.bean.InBlacklistBean;
import com.almetia.app.params.ChatListParams;
import com.almetia.app.params.CommonParams;
import com.almetia.app.views.ChatInputView;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.adapter.BaseListAdapter;
import app.adapter.ChatAdapter;
import app.api.ApiService;
import app.callback.BaseTitleActivity;
import app.callback.ChatCallback;
import app.util.DensityUtils;
import com.almetia.app.utils.StringUtil;
import config.Permissions;
import app.dialog.BottomDialog;
import app.helper.MediaHelper;
import app.request.BaseRequest;
import presenter.ChatView;
import app.request.InviteRequest;
import app.request.UserRequest;
import session.UserSession;
import com.almetia.app.utils.DialUtil;
import util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseTitleActivity implements ChatView, OnRefreshListener, OnLoadMoreListener {

	public ChatInputView inputView;
	public PopupWindow moreMenuPopup;
	public PopupWindow copyMenuPopup;
	public BottomDialog reportDialog;
	public String userId;
	public String nickname;
	public InviteRequest chatPresenter;
	public UserRequest blacklistPresenter;
	public SmartRefreshLayout refreshLayout;
	/**
	 * Sent as the id of the log request; nothing here increases it, and onLoadMore sets it back to
	 * 0.
	 */
	public int pageIndex;
	public TextView blackText;
	public String title;
	public RecyclerView messageList;
	public List<ChatData> messages;
	public ChatAdapter messageAdapter;
	/**
	 * Picks the blacklist action sent from the more-menu: 2 when true, 1 when false.
	 */
	public boolean isBlacked = false;
	/**
	 * Text being sent by the input view; returned by getContent().
	 */
	public String pendingMessage;

	@Override
	public String getTitleText() {
		return StringUtil.nullToEmpty(title);
	}

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_chat;
	}

	@Override
	public int getMyUserId() {
		// Integer.parseInt throws NumberFormatException if the stored id is null or not numeric.
		return Integer.parseInt(UserSession.instance.getUserId());
	}

	@Override
	public int getTargetUserId() {
		// A null or empty userId makes parseInt throw, while "0" parses to 0.
		return Integer.parseInt(userId);
	}

	@Override
	public String getNickname() {
		return StringUtil.nullToEmpty(nickname);
	}

	@Override
	public void initViews() {
		super.initViews();
		inputView = findViewById(R.id.inputView);
		// Listeners here share the ChatCallback type and differ only by the number passed in: 0
		// for picture selection, 1 for sending, and 2 to 5 further down for long-press, log
		// loading, relation loading and the blacklist update.
		inputView.setOnSelectPicListener(new ChatCallback(this, 0));
		inputView.setOnSendMessageListener(new ChatCallback(this, 1));
		// An empty user id or "0" means there is no one to reply to, so the input is hidden; the
		// end of initViews also hides the more-menu.
		if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
			inputView.setVisibility(View.GONE);
		}
		chatPresenter = new InviteRequest(0);
		blacklistPresenter = new UserRequest(0);
		addPresenter(chatPresenter);
		addPresenter(blacklistPresenter);
		messages = new ArrayList<>();
		messageList = findViewById(R.id.message_list);
		messageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		messageAdapter = new ChatAdapter(this, messageList);
		messageAdapter.itemLongClickListener = new ChatCallback(this, 2);
		messageAdapter.itemClickListener = new BaseListAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				ChatData chatData = messageAdapter.items.get(position);
				// A detail screen opens only for messages with rel_type 1 and a non-empty rel_id,
				// and that rel_id must parse as an int.
				if (chatData.rel_type == 1) {
					if (!TextUtils.isEmpty(chatData.rel_id)) {
						Bundle bundle = new Bundle();
						bundle.putInt("id", Integer.parseInt(chatData.rel_id));
						BaseActivity.startActivity(ChatActivity.this, InviteDetailActivity.class, bundle);
					}
				}
			}

		};
		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				requestPermission(1003, Permissions.CALL_PHONE);
				// The number dialled is the whole text of the tapped view.
				DialUtil.dial(ChatActivity.this, ((TextView) widget).getText().toString());
			}

			@Override
			public void updateDrawState(TextPaint textPaint) {
				super.updateDrawState(textPaint);
				// Colours the clickable text with match_color and removes the default underline.
				textPaint.setColor(getResources().getColor(R.color.match_color));
				textPaint.setUnderlineText(false);
			}
		};
		messageAdapter.clickSpan = clickableSpan;
		messageList.setAdapter(messageAdapter);
		rightView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_more, 0, 0, 0);
		View moreMenuView = LayoutInflater.from(this).inflate(R.layout.view_chat_more, null);
		moreMenuView.findViewById(R.id.tv_jb).setOnClickListener(this);
		blackText = moreMenuView.findViewById(R.id.tv_black);
		blackText.setOnClickListener(this);
		moreMenuPopup = new PopupWindow(this);
		moreMenuPopup.setContentView(moreMenuView);
		moreMenuPopup.setWidth(DensityUtils.dp2px(100));
		moreMenuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		moreMenuPopup.setBackgroundDrawable(getDrawable(R.drawable.shape_popwin_bg));
		moreMenuPopup.setOutsideTouchable(true);
		View copyMenuView = LayoutInflater.from(this).inflate(R.layout.view_menu_chat_item, null);
		copyMenuView.findViewById(R.id.tv_copy).setOnClickListener(this);
		copyMenuPopup = new PopupWindow(this);
		copyMenuPopup.setContentView(copyMenuView);
		copyMenuPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		copyMenuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		copyMenuPopup.setBackgroundDrawable(getDrawable(R.drawable.shape_menu_chat_item_bg));
		copyMenuPopup.setOutsideTouchable(true);
		reportDialog = new BottomDialog(this);
		reportDialog.setContentLayout(R.layout.view_jb_reasons);
		reportDialog.contentView.findViewById(R.id.tv_sq).setOnClickListener(this);
		reportDialog.contentView.findViewById(R.id.tv_sex).setOnClickListener(this);
		reportDialog.contentView.findViewById(R.id.tv_zz).setOnClickListener(this);
		reportDialog.contentView.findViewById(R.id.tv_money).setOnClickListener(this);
		reportDialog.contentView.findViewById(R.id.tv_dy).setOnClickListener(this);
		reportDialog.contentView.findViewById(R.id.tv_mc).setOnClickListener(this);
		// post defers autoRefresh until after initViews returns, by which time refreshLayout has
		// been assigned below and its listener set.
		inputView.post(() -> refreshLayout.autoRefresh());
		refreshLayout = findViewById(R.id.smart);
		refreshLayout.setOnRefreshListener(this);
		// Load-more is turned off, so only a refresh (pulled or automatic) triggers loadMessages.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setRefreshHeader(new ClassicsHeader(this));
		messageList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Any touch on the list hides the keyboard and the emoji panel; returning false
				// lets the list still scroll and take clicks.
				DialUtil.hideKeyboard(inputView);
				inputView.emojiLayout.setVisibility(View.GONE);
				inputView.emojiButton.setImageDrawable(inputView.getContext().getDrawable(R.mipmap.ico_chat_keyboard));
				return false;
			}

		});
		// Same no-target rule as for the input view: without a real user the more-menu button is
		// hidden.
		if (TextUtils.isEmpty(userId) || "0".equals(userId)) {
			rightView.setVisibility(View.GONE);
		}
	}

	@Override
	public void readArguments(Bundle arguments) {
		title = arguments.getString("title");
		userId = arguments.getString("userid");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1006 && resultCode == RESULT_OK) {
			data.getParcelableArrayListExtra("extra_result_selection");
			// Replaces the adapter's items with a copy of messages; the picked Uris are not read
			// into it here.
			messageAdapter.setItems(new ArrayList<>(messages));
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.tv_right:
				moreMenuPopup.showAsDropDown(view, 0, 0, Gravity.RIGHT);
				break;
			case R.id.tv_jb:
				moreMenuPopup.dismiss();
				reportDialog.show();
				break;
			case R.id.tv_copy:
				// Expects the tapped copy view to carry a ChatData as its tag; null content is
				// copied as an empty string.
				String content = StringUtil.nullToEmpty(((ChatData) view.getTag()).content);
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("text", content);
				clipboard.setPrimaryClip(clip);
				copyMenuPopup.dismiss();
				break;
			case R.id.tv_black:
				// Sends 2 when the user is marked as blacked and 1 otherwise, so the one menu item
				// works both ways; callback 5 receives the result.
				blacklistPresenter.updateBlacklist(userId, isBlacked ? 2 : 1, new ChatCallback(this, 5));
				moreMenuPopup.dismiss();
				break;
			case R.id.tv_sq:
			case R.id.tv_sex:
			case R.id.tv_zz:
			case R.id.tv_money:
			case R.id.tv_dy:
			case R.id.tv_mc:
				reportDialog.dismiss();
				Bundle bundle = new Bundle();
				// The six reason rows share this handler. The tapped row's own text becomes the
				// reason passed to ChatReportActivity, together with the target id.
				bundle.putInt("userid", getTargetUserId());
				bundle.putString("reason", ((TextView) view).getText().toString());
				BaseActivity.startActivity(this, ChatReportActivity.class, bundle);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int color = getColor(R.color.windows_bg);
		Window window = getWindow();
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(color);
		StatusBarUtil.setLightStatusBar(this, true);
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> names) {
		switch (requestCode) {
			case 1001:
				// Only request code 1001 opens the picker, here with 9 as its argument.
				MediaHelper.openPicker(this, 9);
				break;
		}
	}

	@Override
	public void onLoadMore(RefreshLayout refreshLayout) {
		pageIndex = 0;
		loadMessages();
	}

	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		loadMessages();
	}

	public final void loadMessages() {
		BaseRequest request = chatPresenter;
		ChatCallback callback = new ChatCallback(this, 3);
		ChatListParams params = new ChatListParams();
		// The page id and both user ids are read back through the request's view, cast to
		// ChatView.
		params.id = ((ChatView) request.getView()).getPageIndex();
		params.limit = 20;
		// For users 15 and 42 the chat id below is "42_15", whichever of the two is viewing.
		int myUserId = ((ChatView) request.getView()).getMyUserId();
		int targetUserId = ((ChatView) request.getView()).getTargetUserId();
		// the larger user id comes first so both sides share the same chat id
		params.chat_id = String.format("%d_%d", Integer.valueOf(Math.max(myUserId, targetUserId)), Integer.valueOf(Math.min(myUserId, targetUserId)));
		ApiService api = MyApplication.instance.api;
		BaseRequest.encodeParams.setData(params);
		request.execute(api.getChatLogs(params), callback, ChatsBean.class, false);
		// The relation request, which returns an InBlacklistBean, is sent only when a real target
		// user exists.
		if (!TextUtils.isEmpty(userId) && !"0".equals(userId)) {
			// This request also goes through chatPresenter, not blacklistPresenter.
			BaseRequest blacklistRequest = chatPresenter;
			ChatCallback blacklistCallback = new ChatCallback(this, 4);
			CommonParams blacklistParams = new CommonParams();
			blacklistParams.touid = userId;
			ApiService blacklistApi = MyApplication.instance.api;
			BaseRequest.encodeParams.setData(blacklistParams);
			blacklistRequest.execute(blacklistApi.getRelation(blacklistParams), blacklistCallback, InBlacklistBean.class, false);
		}
	}

	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public String getContent() {
		return pendingMessage;
	}
}
