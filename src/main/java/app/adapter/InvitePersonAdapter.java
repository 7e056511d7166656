/*
 * Lists PersonData candidates in two row layouts: plain rows for people without a business entry,
 * and rows with a service name and price for those with one. getItemType picks the type from the
 * item, and createItemHolder inflates the matching layout. bindItem fills image, name, intro and
 * distance, plus service details for type 2 rows. The mode passed at construction only changes
 * what the intro line shows.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.PersonData;

import com.almetia.app.utils.ImageLoader;
import app.callback.ClickDispatcher;
import app.callback.TextAppendUtil;
import app.util.DensityUtils;
import com.almetia.app.utils.StringUtil;

public class InvitePersonAdapter extends BaseListAdapter<RecyclerView.ViewHolder, PersonData> {

    /**
     * When 2, the intro line shows the item's state name; any other value shows its title.
     */
    public int mode;

    public InvitePersonAdapter(Context context, RecyclerView referenceView, int mode) {
        super(context, referenceView);
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View convertView;
        // Type 1 gets the plain layout; every other type gets the layout with service fields.
        if (viewType == 1) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_invite_person_item, null);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_invite_person_item_with_service, null);
        }
        convertView.setOnClickListener(new ClickDispatcher(this));
        return new InvitePersonViewHolder(convertView);
    }

    @Override
    public int getItemType(int position) {
        if (items.get(position).business == null) return 1;
        else return 2;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        InvitePersonViewHolder iHolder = (InvitePersonViewHolder) holder;
        PersonData data = items.get(position);
        // With no cover, the avatar is shown with the logo as fallback; otherwise the cover is
        // shown with the default circle head as fallback.
        if (TextUtils.isEmpty(data.cover)) {
            ImageLoader.loadRounded(context, data.avatar, iHolder.imageView, 8, R.mipmap.ico_logo);
        } else {
            ImageLoader.loadRounded(context, data.cover, iHolder.imageView, 8, R.mipmap.ico_default_circle_head);
        }
        iHolder.nameView.setText(StringUtil.nullToEmpty(data.nickname));
        if (mode == 2)
            iHolder.introView.setText(data.state_name);
        else iHolder.introView.setText(TextUtils.isEmpty(data.title) ? "" : StringUtil.nullToEmpty(data.title));
        // Visibility is set in both branches because a recycled holder may still be hidden from an
        // earlier item without a distance.
        if (TextUtils.isEmpty(data.distance)) iHolder.distView.setVisibility(View.GONE);
        else {
            iHolder.distView.setVisibility(View.VISIBLE);
            iHolder.distView.setText(data.distance);
        }
        // Service name and price are filled only for type 2 rows; priceView's text is produced by
        // TextAppendUtil from an empty builder and the business price.
        if (getItemViewType(position) == 2) {
            iHolder.serviceItemView.setText(data.business.name);
            TextAppendUtil.appendText(new StringBuilder(""), data.business.price, iHolder.priceView);
        }
    }

    @Override
    public void initEmptyView(View emptyView) {
        // The empty view fills the list width and is 200dp tall, converted to pixels.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(200)));
    }


    public static class InvitePersonViewHolder extends RecyclerView.ViewHolder {
        public TextView distView;
        public TextView nameView;
        public TextView introView;
        public TextView serviceItemView;
        public TextView priceView;
        public ImageView imageView;

        public InvitePersonViewHolder(View itemView) {
            super(itemView);
            distView = itemView.findViewById(R.id.tv_dist);
            nameView = itemView.findViewById(R.id.tv_name);
            introView = itemView.findViewById(R.id.tv_intro);
            TextView numView = itemView.findViewById(R.id.tv_num);
            this.serviceItemView = itemView.findViewById(R.id.tv_item);
            priceView = itemView.findViewById(R.id.tv_price);
            imageView = itemView.findViewById(R.id.img_head);
            RelativeLayout container = itemView.findViewById(R.id.container);
            TextView inviteView = itemView.findViewById(R.id.tv_invite);
        }
    }
}
