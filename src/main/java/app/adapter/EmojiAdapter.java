/*
 * Lists emoji strings in a RecyclerView, one TextView per item, for picking an emoji while
 * commenting. createItemHolder inflates each row and attaches a ClickDispatcher built from this
 * adapter, and bindItem writes the string at the row's position into the row's text view.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;

import app.callback.ClickDispatcher;

/**
 * 评论用emoji表情Adapter
 */
public class EmojiAdapter extends BaseListAdapter<RecyclerView.ViewHolder, String> {


    public EmojiAdapter(Context context, RecyclerView referenceView) {
        super(context, referenceView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        EmojiViewHolder mHolder = (EmojiViewHolder) holder;
        // The emoji string itself is the displayed text; no lookup or conversion happens.
        mHolder.emojiView.setText(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row's root layout attributes are dropped.
        View convertView = LayoutInflater.from(context)
                .inflate(R.layout.view_item_emoji, null);
        convertView.setOnClickListener(new ClickDispatcher(this));
        return new EmojiViewHolder(convertView);
    }


    public static class EmojiViewHolder extends RecyclerView.ViewHolder {
        public TextView emojiView;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            emojiView = itemView.findViewById(R.id.tv_emoji);
        }
    }
}
