/*
 * Shows a chat conversation in a RecyclerView, with separate rows for the current user's messages
 * and for the other side's. createItemHolder picks the layout by view type and wires clicks,
 * getItemType derives that type from each message, and bindItem fills the time header, the message
 * text and the avatar. Message text becomes a SpannableString once per message id and is kept in
 * spanCache, so later binds of the same id reuse it. chatsData must be set before rows are bound,
 * because avatars come from it.
 */
package app.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.ChatData;
import com.almetia.app.bean.ChatsBean;
import com.almetia.app.views.UserHeadView;

import log.LogFormatter;
import com.almetia.app.utils.StringUtil;
import app.util.DateUtils;
import com.almetia.app.utils.ImageLoader;
import app.callback.ClickDispatcher;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatAdapter extends BaseListAdapter<RecyclerView.ViewHolder, ChatData> {

    /**
     * Conversation-level data that bindItem reads for both users' ids and avatars.
     */
    public ChatsBean.ChatsData chatsData;
    /**
     * Span attached to each digit sequence found in the message text.
     */
    public ClickableSpan clickSpan;
    /**
     * Built message texts keyed by message id; an entry is reused as is on later binds of that id.
     */
    public HashMap<Integer, SpannableString> spanCache = new HashMap<>();

    public ChatAdapter(Context context, RecyclerView rv) {
        super(context, rv);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == 1) {
            itemView = LayoutInflater.from(context).inflate(R.layout.view_chat_me_item, parent, false);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.view_chat_other_item, parent, false);
        }
        // Long clicks on the text and on its surrounding layout are told apart by the last
        // argument, 0 or 1.
        itemView.findViewById(R.id.tv_content).setOnLongClickListener(new ItemLongClickListener(this, itemView, 0));
        itemView.findViewById(R.id.layout_content).setOnLongClickListener(new ItemLongClickListener(this, itemView, 1));
        itemView.setOnClickListener(new ClickDispatcher(this));
        // The adapter position is looked up at click time from the row view, not captured when the
        // holder is created.
        itemView.findViewById(R.id.tv_content).setOnClickListener(v -> { if (itemClickListener != null) itemClickListener.onItemClick(v, recyclerView.getChildAdapterPosition(itemView)); });
        return new ChatViewHolder(itemView);
    }

    @Override
    public int getItemType(int position) {
        // is_me equal to 1 gives type 1; any other value gives type 2.
        if (items.get(position).is_me == 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ChatViewHolder chatViewHolder = (ChatViewHolder) holder;
        ChatData current = items.get(position);
        chatViewHolder.timeView.setVisibility(View.VISIBLE);
        // The first row always shows its time; a later row shows it only if it is at least two
        // minutes after the row above.
        if (position == 0) {
            chatViewHolder.timeView.setText(current.datetime);
        } else {
            String time = current.datetime;
            String previousTime = getItem(position - 1).datetime;
            boolean isShowTime = false;
            try {
                Calendar calendar = DateUtils.parse(time, "yyyy年MM月dd日 HH:mm");
                Calendar previousCalendar = DateUtils.parse(previousTime, "yyyy年MM月dd日 HH:mm");
                // Whole minutes between this message and the previous one: 10:00 and 10:01 give 1,
                // so the time is hidden, while 10:00 and 10:02 give 2, so it is shown.
                long min = (calendar.getTime().getTime() - previousCalendar.getTime().getTime()) / (1000 * 60);
                if ((int) min < 2) {
                    isShowTime = false;
                } else {
                    isShowTime = true;
                }
            } catch (Exception e) {
            }
            // If either time fails to parse, isShowTime stays false and the time is hidden.
            if (isShowTime) {
                chatViewHolder.timeView.setText(current.datetime);
            } else {
                chatViewHolder.timeView.setVisibility(View.GONE);
            }
        }
        // On a cache hit the stored text is shown, and the content built below is not used.
        SpannableString spanString = spanCache.get(current.id);
        String content = StringUtil.nullToEmpty(current.content);
        boolean hasLink = false;
        // A linked message, meaning rel_type 1 with a non-empty rel_id, gets a marker appended to
        // its text.
        if (current.rel_type == 1 && !TextUtils.isEmpty(current.rel_id)) {
            hasLink = true;
        }
        if (hasLink) {
            content = LogFormatter.concat(content, "[详情]");
        }
        if (spanString == null) {
            spanString = new SpannableString(content);
            // 正则表达式的匹配规则
            String linkRegex = "\\d{5,18}|\\d{3,4}-\\d{7,18}|\\d{5,6}-\\d{3,6}|(\\d{3,6}-){2,3}\\d{3,6}";
            // The pattern matches runs of 5 to 18 digits or hyphenated digit groups, trying
            // alternatives in order. In 0755-12345678 the first alternative fails after only four
            // digits, so the second one takes the whole string.
            ArrayList<String> phoneNumberGroups;
            if (TextUtils.isEmpty(content)) {
                phoneNumberGroups = null;
            } else{
                phoneNumberGroups = new ArrayList<>();
                if (TextUtils.isEmpty(linkRegex)) phoneNumberGroups.add(content);
                else {
                    Pattern pattern = Pattern.compile(linkRegex);
                    Matcher matcher = pattern.matcher(content);
                    while (matcher.find()) {
                        phoneNumberGroups.add(matcher.group());
                    }
                }
            }
            if (phoneNumberGroups != null && phoneNumberGroups.size() > 0) {
                for (int i = 0; i < phoneNumberGroups.size(); i++) {
                    // Each match is spanned at its first occurrence in content.
                    int s = content.indexOf(phoneNumberGroups.get(i));
                    spanString.setSpan(clickSpan, s, s + phoneNumberGroups.get(i).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            if (hasLink) {
                // The appended "[详情]" is the last one in the text.
                int s = content.lastIndexOf("[详情]");
                spanString.setSpan(new ForegroundColorSpan(0xff5496f6), s, s + "[详情]".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            chatViewHolder.contentView.setText(spanString);
            // Cached under the message id, so later binds skip the regex work.
            spanCache.put(current.id, spanString);
        } else {
            chatViewHolder.contentView.setText(spanString);
        }
        // 头像
        if (getItemViewType(position) == 1) {
            // Rows of view type 1 use the current user's id and avatar from chatsData.
            chatViewHolder.headView.setUserID(chatsData.my_uid);
            ImageLoader.loadRounded(context, chatsData.my_avatar, chatViewHolder.headView, 4, ImageLoader.DEFAULT_IMAGE);
        } else {
            // The other side gets its own avatar only when other_uid is positive; otherwise the
            // app logo resource is shown and no user id is set.
            if (chatsData.other_uid > 0) {
                chatViewHolder.headView.setUserID(chatsData.other_uid);
                ImageLoader.loadRounded(context, chatsData.other_avatar, chatViewHolder.headView, 4, ImageLoader.DEFAULT_IMAGE);
            } else {
                ImageLoader.loadResource(context, R.mipmap.ico_logo, chatViewHolder.headView, 4);
            }
        }
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder {

        public TextView contentView;
        public UserHeadView headView;
        public TextView timeView;

        public ChatViewHolder(View itemView) {
            super(itemView);

            contentView = itemView.findViewById(R.id.tv_content);
            // One LinkMovementMethod is shared by all rows. The text needs a
            // movement method so that its ClickableSpans receive taps.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            headView = itemView.findViewById(R.id.img_head);
            ImageView picView = itemView.findViewById(R.id.img_pic);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
