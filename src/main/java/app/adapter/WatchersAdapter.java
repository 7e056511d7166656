/*
 * Lists watcher entries in a RecyclerView, each row with a name, a date, a note, an image and a
 * button whose look depends on the item. Row clicks are routed through ClickDispatcher.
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
import com.almetia.app.bean.WatchersData;

import com.almetia.app.utils.ImageLoader;
import app.callback.ClickDispatcher;

public class WatchersAdapter extends BaseListAdapter<RecyclerView.ViewHolder, WatchersData> {

    public WatchersAdapter(Context context, RecyclerView rv) {
        super(context, rv);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        WatchersViewHolder watchersViewHolder = (WatchersViewHolder) holder;
        WatchersData current = items.get(position);
        // Name, date, note and image are fixed for every row; only attened changes the display.
        watchersViewHolder.nameView.setText("我是谁");
        watchersViewHolder.dateView.setText("2021-11-24");
        watchersViewHolder.descView.setText("关注了你");
        ImageLoader.loadResource(context, R.drawable.test, watchersViewHolder.headImage, 4);
        // attened equal to 1 gives white text on the attened background. Any other value gives
        // grey text on the unattened background, with different button text.
        if (current.attened == 1) {
            watchersViewHolder.attentButton.setText("回关");
            watchersViewHolder.attentButton.setTextColor(0xffffffff);
            watchersViewHolder.attentButton.setBackgroundResource(R.drawable.shape_btn_attened_bg);
        } else {
            watchersViewHolder.attentButton.setText("互相关注");
            watchersViewHolder.attentButton.setTextColor(0xff666666);
            watchersViewHolder.attentButton.setBackgroundResource(R.drawable.shape_btn_unattened_bg);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so RecyclerView supplies layout parameters
        // and adds the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_item_watchers, parent, false);
        itemView.setOnClickListener(new ClickDispatcher(this));
        return new WatchersViewHolder(itemView);
    }

    /**
     * Holds the text and image views of one row; attentButton is a TextView styled as a button.
     */
    public static class WatchersViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView dateView;
        public TextView attentButton;
        public TextView descView;
        public ImageView headImage;

        public WatchersViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            dateView = itemView.findViewById(R.id.tv_time);
            attentButton = itemView.findViewById(R.id.tv_attent);
            descView = itemView.findViewById(R.id.tv_desc);
            headImage = itemView.findViewById(R.id.img_head);
        }
    }
}
