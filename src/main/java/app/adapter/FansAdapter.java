/*
 * Displays a follower list from FollowPersonData: each row shows a nickname, a status line and a
 * rounded avatar that also carries the user's id. createItemHolder inflates the row against its
 * parent, so the layout's root params are kept, and attaches a ClickDispatcher. bindItem fills the
 * holder views for the item at that position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.FollowPersonData;
import com.almetia.app.views.UserHeadView;

import com.almetia.app.utils.ImageLoader;
import app.callback.ClickDispatcher;
import com.almetia.app.utils.StringUtil;

/**
 * 粉丝
 */
public class FansAdapter extends BaseListAdapter<RecyclerView.ViewHolder, FollowPersonData> {

    public FansAdapter(Context context, RecyclerView referenceView) {
        super(context, referenceView);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_item_fans, parent, false);
        convertView.setOnClickListener(new ClickDispatcher(this));
        return new FanViewHolder(convertView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        FanViewHolder fView = (FanViewHolder) holder;
        FollowPersonData data = items.get(position);
        fView.nameView.setText(StringUtil.nullToEmpty(data.nickname));
        // Cleared on every bind so a recycled row never keeps text from a previous item.
        fView.timeView.setText("");
        fView.descView.setText(data.state_name);
        // uid arrives as a string; Integer.parseInt throws NumberFormatException if it is null or
        // not a plain integer, which would abort binding of this row.
        fView.headView.setUserID(Integer.parseInt(data.uid));
        ImageLoader.loadRounded(context, data.avatar, fView.headView, 4, ImageLoader.DEFAULT_IMAGE);
    }


    public static class FanViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView timeView;
        public TextView descView;
        public UserHeadView headView;

        public FanViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            TextView attentView = itemView.findViewById(R.id.tv_attent);
            descView = itemView.findViewById(R.id.tv_desc);
            headView = itemView.findViewById(R.id.img_head);
        }
    }
}
