/*
 * Builds the chat screen's input bar: a text box, send and add buttons, and a collapsible panel
 * that switches between an eight-column emoji grid filled from the emoji.json asset and a
 * four-column grid of eight preset rose gifts. onClick handles every button. It toggles the panel
 * and switches its tabs. For picture picking and sending, it casts the registered listener to
 * ChatCallback to reach the owning activity. Sending stores the box's text on ChatActivity, clears
 * the box and posts a send request through the activity's chatPresenter, while an empty box only
 * shows a toast.
 */
package com.almetia.app.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.MyApplication;
import com.almetia.app.R;
import com.almetia.app.activity.BaseActivity;
import com.almetia.app.activity.ChatActivity;
import com.almetia.app.bean.EmojiBean;
import com.almetia.app.bean.EmojiData;
import com.almetia.app.bean.RoseFlowerBean;
import com.almetia.app.bean.RoseFlowerData;
import com.almetia.app.params.SendMessageParams;
import com.almetia.netlib.bean.BaseBean;

import app.adapter.EmojiAdapter;
import app.adapter.RoseFlowerAdapter;
import app.api.ApiService;
import config.Permissions;
import presenter.ChatView;
import app.invite.FlowerListHelper;
import app.callback.CallbackDispatcher;
import app.callback.ChatCallback;
import http.HttpExecutor;
import app.request.BaseRequest;
import com.almetia.app.utils.DialUtil;
import com.almetia.app.utils.JsonUtils;

public class ChatInputView extends LinearLayout implements View.OnClickListener {
    public EditText inputEdit;
    public ImageView emojiButton;
    public View emojiLayout;
    public View showEmojiPanelView;
    public View showRosePanelView;
    public RecyclerView emojiList;
    public EmojiAdapter emojiAdapter;
    public RecyclerView roseList;
    public RoseFlowerAdapter roseAdapter;
    public OnSelectPicListener selectPicListener;
    public OnSendMessageListener sendMessageListener;

    /**
     * Declares no methods; a listener set here is null-checked and then cast to ChatCallback, so
     * any other implementation makes the add button throw ClassCastException.
     */
    public interface OnSelectPicListener {

    }

    /**
     * Also has no methods; the send path casts it to ChatCallback and uses that callback's
     * activity as the ChatActivity holding pendingMessage, inputView and chatPresenter.
     */
    public interface OnSendMessageListener {

    }

    public EmojiBean emojiBean;
    public RoseFlowerBean roseFlowerBean;

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with a null parent drops the layout root's own size parameters, so addView
        // supplies them again: full width, with height wrapping the content.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_chat_input, null);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        inputEdit = rootView.findViewById(R.id.ed_input);

        emojiButton = rootView.findViewById(R.id.img_emoji);
        emojiButton.setOnClickListener(this);

        ImageView addButton = rootView.findViewById(R.id.img_add);
        addButton.setOnClickListener(this);

        rootView.findViewById(R.id.tv_send).setOnClickListener(this);

        emojiLayout = rootView.findViewById(R.id.layout_emoji);
        showEmojiPanelView = rootView.findViewById(R.id.img_show_emoji_panel);
        showEmojiPanelView.setOnClickListener(this);
        showRosePanelView = rootView.findViewById(R.id.img_show_rose_panel);
        showRosePanelView.setOnClickListener(this);
        emojiList = rootView.findViewById(R.id.emoji_list);
        emojiList.setLayoutManager(new GridLayoutManager(getContext(), 8));
        emojiAdapter = new EmojiAdapter(getContext(), emojiList);
        // Only the emoji adapter gets a click dispatcher bound to this view; the rose adapter is
        // given no click handler here.
        emojiAdapter.itemClickListener = new CallbackDispatcher(this);
        emojiList.setAdapter(emojiAdapter);

        roseList = rootView.findViewById(R.id.rose_list);
        roseList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        roseAdapter = new RoseFlowerAdapter(getContext(), roseList);
        roseList.setAdapter(roseAdapter);

        String emojiJson = JsonUtils.readAsset(getContext(), "emoji.json");
        // Each entry of emojiBean.data holds start and end as hexadecimal strings; parseInt with
        // radix 16 throws NumberFormatException on any other text, and that exception escapes the
        // constructor.
        emojiBean = JsonUtils.fromJson(emojiJson, EmojiBean.class);
        // 每段按十六进制码点范围生成表情字符
        for (EmojiData emojiData : emojiBean.data) {
            int codeStart = Integer.parseInt(emojiData.start, 16);
            int codeEnd = Integer.parseInt(emojiData.end, 16);
            // The end bound is exclusive: start 1F600 and end 1F610 yield the 16 code points 1F600
            // to 1F60F. toChars returns a surrogate pair for code points above FFFF, so one emoji
            // string may hold two chars.
            for (int i = codeStart; i < codeEnd; i++) {
                String emojiString = new String(Character.toChars(i));
                emojiBean.emojis.add(emojiString);
            }
        }
        // emojis holds every range's characters in asset order as one flat list for the grid.
        emojiAdapter.setItems(emojiBean.emojis);

        // Eight presets, each pairing a mipmap image id with a title. Each
        // FlowerListHelper.addAndReset call receives the list and the entry just filled, and the
        // object it returns is filled next.
        roseFlowerBean = new RoseFlowerBean();
        RoseFlowerData roseFlowerData1 = new RoseFlowerData();
        roseFlowerData1.id = R.mipmap.img_rose_1;
        roseFlowerData1.title = "一支玫瑰";
        RoseFlowerData roseFlowerData2 = FlowerListHelper.addAndReset(roseFlowerBean.data, roseFlowerData1);
        roseFlowerData2.id = R.mipmap.img_rose_3;
        roseFlowerData2.title = "三支玫瑰";
        RoseFlowerData roseFlowerData3 = FlowerListHelper.addAndReset(roseFlowerBean.data, roseFlowerData2);
        roseFlowerData3.id = R.mipmap.img_rose_6;
        roseFlowerData3.title = "六支玫瑰";
        RoseFlowerData roseFlowerData4 = FlowerListHelper.addAndReset(roseFlowerBean.data, roseFlowerData3);
        roseFlowerData4.id = R.mipmap.img_rose_52;
        roseFlowerData4.title = "52支玫瑰";
        RoseFlowerData roseFlowerData5 = FlowerListHelper.addAndReset(roseFlowerBean.data, roseFlowerData4);
        roseFlowerData5.id = R.mipmap.img_rose_520;
        roseFlowerData5.title = "520支玫瑰";
        RoseFlowerData roseFlowerData6 = FlowerListHelper.addAndReset(roseFlowerBean.data, roseFlowerData5);
        roseFlowerData6.id = R.mipmap.img_rose_1314;
        roseFlowerData6.title = "1314支玫瑰";
        RoseFlowerData roseFlowerData7 = FlowerListHelper.addAndReset(roseFlowerBean.data, roseFlowerData6);
        roseFlowerData7.id = R.mipmap.img_rose_heart;
        roseFlowerData7.title = "心形玫瑰";
        RoseFlowerData roseFlowerData8 = FlowerListHelper.addAndReset(roseFlowerBean.data, roseFlowerData7);
        roseFlowerData8.id = R.mipmap.img_rose_blue;
        roseFlowerData8.title = "蓝色妖姬";
        // The final entry is appended with add directly, not through the helper.
        roseFlowerBean.data.add(roseFlowerData8);

        roseAdapter.setItems(roseFlowerBean.data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_emoji) {
            // Opening the panel also hides the soft keyboard and shows the keyboard icon; closing
            // it only restores the emoji icon and leaves the keyboard closed.
            if (emojiLayout.getVisibility() == View.VISIBLE) {
                emojiLayout.setVisibility(View.GONE);
                emojiButton.setImageDrawable(getContext().getDrawable(R.mipmap.ico_emoji));
            } else {
                emojiLayout.setVisibility(View.VISIBLE);
                emojiButton.setImageDrawable(getContext().getDrawable(R.mipmap.ico_chat_keyboard));
                DialUtil.hideKeyboard(inputEdit);
            }
        } else if (v.getId() == R.id.img_show_emoji_panel) {
            // The chosen tab gets the highlight background and resource 0 clears the other tab's,
            // so exactly one of the two grids is visible.
            showEmojiPanelView.setBackgroundResource(R.drawable.shape_chat_input_bg);
            showRosePanelView.setBackgroundResource(0);
            emojiList.setVisibility(VISIBLE);
            roseList.setVisibility(GONE);
        }
        else if (v.getId() == R.id.img_show_rose_panel) {
            showEmojiPanelView.setBackgroundResource(0);
            showRosePanelView.setBackgroundResource(R.drawable.shape_chat_input_bg);
            emojiList.setVisibility(GONE);
            roseList.setVisibility(VISIBLE);
        }
        else if (v.getId() == R.id.img_add) {
            if (selectPicListener != null) {
                // This only asks BaseActivity for the PICK_IMAGE permission under request code
                // 1001; nothing here opens a picker.
                BaseActivity activity = ((ChatCallback) selectPicListener).activity;
                activity.requestPermission(1001, Permissions.PICK_IMAGE);
            }
        }
        else if (v.getId() == R.id.tv_send) {
            if (sendMessageListener != null) {
                // toSend stays empty when the box is empty, so the check below shows the hint
                // toast instead of sending; whitespace-only text has non-zero length and is sent.
                String toSend = "";
                if (!TextUtils.isEmpty(inputEdit.getText())) {
                    toSend = inputEdit.getText().toString();
                }
                ChatActivity activity = ((ChatCallback) sendMessageListener).activity;
                if (TextUtils.isEmpty(toSend)) {
                    activity.showToast(R.string.hint_no_message_to_send);
                } else {
                    // The text is kept on the activity and the box is cleared before the request
                    // is built; the request's content and receiver id are both read from the
                    // presenter's ChatView, not from toSend.
                    activity.pendingMessage = toSend;
                    activity.inputView.inputEdit.setText(null);
                    HttpExecutor httpExecutor = activity.chatPresenter;
                    ChatCallback callback = new ChatCallback(activity, 6);
                    SendMessageParams params = new SendMessageParams();
                    params.touid = ((ChatView) httpExecutor.getView()).getTargetUserId();
                    params.content = ((ChatView) httpExecutor.getView()).getContent();
                    ApiService apiService = MyApplication.instance.api;
                    // The params are also set on the shared static BaseRequest.encodeParams, and
                    // this happens before execute runs.
                    BaseRequest.encodeParams.setData(params);
                    httpExecutor.execute(apiService.sendMsg(params), callback, BaseBean.class, false);
                }
            }
        }
    }

    /**
     * Either setter accepts null, which makes the matching button do nothing when tapped.
     */
    public void setOnSelectPicListener(OnSelectPicListener listener) {
        this.selectPicListener = listener;
    }

    public void setOnSendMessageListener(OnSendMessageListener listener) {
        this.sendMessageListener = listener;
    }
}
