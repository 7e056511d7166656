/*
 * Shows UserData records as view_item_blacklist rows on top of BaseListAdapter's list and
 * placeholder handling. No whole-row click handler is attached. Only the tv_release child reports
 * taps, passing the tapped view and the row's adapter position to itemChildClickListener. bindItem
 * sets the name, the head view's user id and a rounded avatar for the record at the bound
 * position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.UserData;
import com.almetia.app.views.UserHeadView;
import com.almetia.app.utils.ImageLoader;
import com.almetia.app.utils.StringUtil;

public class BlacklistAdapter extends BaseListAdapter<BlacklistAdapter.BlacklistHolder, UserData> {

    public BlacklistAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public BlacklistHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_blacklist, parent, false);
        // The position is resolved at tap time because the row may have been rebound to another
        // position since creation. It is -1 if the row is detached, and the tap is ignored while
        // no listener is set.
        view.findViewById(R.id.tv_release).setOnClickListener(v -> { if (itemChildClickListener != null) itemChildClickListener.onItemChildClick(v, recyclerView.getChildAdapterPosition(view)); });
        return new BlacklistHolder(view);
    }

    @Override
    public void bindItem(BlacklistHolder holder, int position) {
        UserData data = items.get(position);
        holder.nameText.setText(StringUtil.nullToEmpty(data.nickname));
        // uid is passed to setUserID directly here, without the string parsing done in
        // AttentionAdapter.
        holder.headView.setUserID(data.uid);
        ImageLoader.loadRounded(context,data.avatar, holder.headView, 4,ImageLoader.DEFAULT_IMAGE);
    }

    public static class BlacklistHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public UserHeadView headView;

        public BlacklistHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            TextView releaseText = itemView.findViewById(R.id.tv_release);
            headView = itemView.findViewById(R.id.img_head);
        }
    }
}
