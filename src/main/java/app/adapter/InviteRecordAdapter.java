/*
 * Lists invitation records from InviteItemData, each row showing avatar, nickname, meeting start
 * time and state name. createItemHolder inflates the row against its parent with attachment off,
 * keeping its root layout params, and attaches a ClickDispatcher. bindItem copies the record at
 * each position into the holder's four views.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.InviteItemData;

import com.almetia.app.utils.ImageLoader;
import app.callback.ClickDispatcher;
import com.almetia.app.utils.StringUtil;

public class InviteRecordAdapter extends BaseListAdapter<RecyclerView.ViewHolder, InviteItemData> {

    public InviteRecordAdapter(Context context, RecyclerView referenceView) {
        super(context, referenceView);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_item_invite_record,
                parent, false);
        convertView.setOnClickListener(new ClickDispatcher(this));
        return new InviteRecordViewHolder(convertView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        InviteRecordViewHolder iHolder = (InviteRecordViewHolder) holder;
        InviteItemData data = items.get(position);
        // An empty or null avatar sets the default head directly instead of starting a load;
        // otherwise the URL is loaded into the head view.
        if (TextUtils.isEmpty(data.avatar)) iHolder.headView.setImageResource(R.mipmap.ico_default_circle_head);
        else ImageLoader.load(context, data.avatar, iHolder.headView);
        iHolder.nameView.setText(StringUtil.nullToEmpty(data.nickname));
        // Start time and state name are shown as received, with no formatting or null
        // substitution.
        iHolder.meetTimeView.setText(data.start_time);
        iHolder.stateView.setText(data.state_name);
    }

    public static class InviteRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView meetTimeView;
        public ImageView headView;
        public TextView stateView;

        public InviteRecordViewHolder(View itemView) {
            super(itemView);
            // Each view is looked up once here so that binding does no findViewById calls.
            nameView=itemView.findViewById(R.id.tv_name);
            meetTimeView=itemView.findViewById(R.id.tv_meet_time);
            headView=itemView.findViewById(R.id.img_head);
            stateView=itemView.findViewById(R.id.tv_state);
        }
    }
}
