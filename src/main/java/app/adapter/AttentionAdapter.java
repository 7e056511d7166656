/*
 * Binds a list of followed-person records into rows of the view_item_attents layout, relying on
 * BaseListAdapter for the items list, the empty-list placeholder and the listener fields. Each row
 * gets a whole-row click handler built from this adapter and a separate handler on its tv_attent
 * child. The child handler reports the tapped view and the row's adapter position to
 * itemChildClickListener. bindItem reads the record at the bound position and fills the name,
 * description, head view user id and rounded avatar.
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

public class AttentionAdapter extends BaseListAdapter<AttentionAdapter.AttentionHolder, FollowPersonData> {

    public AttentionAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public AttentionHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_attents, parent, false);
        view.setOnClickListener(new ClickDispatcher(this));
        // The position is looked up through recyclerView when the click happens, not captured
        // here, because this view is recycled across positions. getChildAdapterPosition gives -1
        // if the row is no longer attached to the adapter. The null check lets taps pass with no
        // effect until a listener is assigned.
        view.findViewById(R.id.tv_attent).setOnClickListener(v -> { if (itemChildClickListener != null) itemChildClickListener.onItemChildClick(v, recyclerView.getChildAdapterPosition(view)); });
        return new AttentionHolder(view);
    }

    @Override
    public void bindItem(AttentionHolder holder, int position) {
        FollowPersonData data = items.get(position);
        holder.nameText.setText(StringUtil.nullToEmpty(data.nickname));
        holder.timeText.setText("");
        holder.descText.setText(data.state_name);
        // uid is held as a string and parsed on every bind, so a null or non-numeric uid throws
        // NumberFormatException while the row is being bound.
        holder.headView.setUserID(Integer.parseInt(data.uid));
        ImageLoader.loadRounded(context,data.avatar, holder.headView, 4,ImageLoader.DEFAULT_IMAGE);
    }

    /**
     * Looks each child view up once per holder, so binding a recycled row does not repeat
     * findViewById.
     */
    public static class AttentionHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView timeText;
        public TextView descText;
        public UserHeadView headView;

        public AttentionHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            TextView attentText = itemView.findViewById(R.id.tv_attent);
            descText = itemView.findViewById(R.id.tv_desc);
            headView = itemView.findViewById(R.id.img_head);
        }
    }
}
