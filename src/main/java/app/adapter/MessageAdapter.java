/*
 * Lists conversations from MessageData: avatar, nickname, last message text, time and an unread
 * badge per row. createItemHolder inflates the row and wires both a ClickDispatcher and an
 * ItemLongClickListener; bindItem then fills the holder for each position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.MessageData;

import com.almetia.app.utils.ImageLoader;
import app.callback.ClickDispatcher;
import com.almetia.app.utils.StringUtil;

public class MessageAdapter extends BaseListAdapter<RecyclerView.ViewHolder, MessageData> {


    public MessageAdapter(Context context, RecyclerView referenceView) {
        super(context, referenceView);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_message_item, null);
        convertView.setOnClickListener(new ClickDispatcher(this));
        // Long press is handled separately from tap; this listener is given both the adapter and
        // this row view.
        convertView.setOnLongClickListener(new ItemLongClickListener(this, convertView));
        return new MessageViewHolder(convertView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder mHolder = (MessageViewHolder) holder;
        MessageData data = items.get(position);
        ImageLoader.loadRounded(context, data.avatar, mHolder.headView, 4, R.mipmap.ico_logo);
        mHolder.nameView.setText(StringUtil.nullToEmpty(data.nickname));
        // The badge is hidden only when the count is exactly 0; any other value, negative
        // included, makes it visible.
        if (data.is_unread == 0) {
            mHolder.numView.setVisibility(View.GONE);
        } else {
            mHolder.numView.setVisibility(View.VISIBLE);
            // Counts above 99 collapse to 99+ to fit the badge: 5 shows 5, while 150 shows 99+.
            if (data.is_unread > 99)
                mHolder.numView.setText("99+");
            else mHolder.numView.setText(String.valueOf(data.is_unread));
        }
        // The time string is shown as received, unlike name and content, which go through
        // nullToEmpty.
        mHolder.timeView.setText(data.datetime);
        mHolder.messageView.setText(StringUtil.nullToEmpty(data.content));
    }


    public static class MessageViewHolder extends RecyclerView.ViewHolder {

        public ImageView headView;
        public TextView nameView;
        public TextView messageView;
        public TextView numView;
        public TextView timeView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.img_head);
            nameView = itemView.findViewById(R.id.tv_name);
            messageView = itemView.findViewById(R.id.tv_message);
            numView = itemView.findViewById(R.id.tv_num);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }
}
