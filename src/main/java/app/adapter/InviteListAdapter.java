/*
 * Shows ServiceItemData entries as view_invite_list_content rows. Row taps go through a
 * ClickDispatcher built on this adapter, and taps on the tv_item_more child go to
 * itemChildClickListener with the position looked up at tap time. bindItem loads a fixed icon and
 * sets the name and the price through TextAppendUtil. It then shows or hides a review-state badge
 * from check_status and a tag from is_default.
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
import com.almetia.app.bean.ServiceItemData;
import com.almetia.app.utils.ImageLoader;
import app.callback.ClickDispatcher;
import app.callback.TextAppendUtil;

public class InviteListAdapter extends BaseListAdapter<InviteListAdapter.InviteListHolder, ServiceItemData> {

    public InviteListAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public InviteListHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_invite_list_content, parent, false);
        view.setOnClickListener(new ClickDispatcher(this));
        view.findViewById(R.id.tv_item_more).setOnClickListener(v -> { if (itemChildClickListener != null) itemChildClickListener.onItemChildClick(v, recyclerView.getChildAdapterPosition(view)); });
        return new InviteListHolder(view);
    }

    @Override
    public void bindItem(InviteListHolder holder, int position) {
        ServiceItemData data = items.get(position);
        // The icon is the same mipmap resource for every row. No image field of the item is used.
        ImageLoader.loadResource(context,R.mipmap.ico_serviceitem, holder.headImage, 5);
        holder.titleText.setText(data.name);
        TextAppendUtil.appendText(new StringBuilder(""), data.price, holder.priceText);
        // Only check_status 20 hides the badge, and INVISIBLE keeps its space so the rest of the
        // row does not shift. Every other value shows the badge, with 10 taking one text branch
        // and all other values the second.
        if (data.check_status != 20) {
            holder.checkingText.setVisibility(View.VISIBLE);
            if (data.check_status == 10) {
                holder.checkingText.setText("");
            } else {
                holder.checkingText.setText("");
            }
        } else
            holder.checkingText.setVisibility(View.INVISIBLE);
        // is_default 1 shows topText. Any other value uses GONE, which, unlike the badge, frees
        // its space. Both branches set visibility because a recycled holder would otherwise keep
        // the state from its previous row.
        if (data.is_default == 1) {
            holder.topText.setVisibility(View.VISIBLE);
        } else {
            holder.topText.setVisibility(View.GONE);
        }
    }

    public static class InviteListHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView priceText;
        public ImageView headImage;
        public TextView checkingText;
        public TextView topText;

        public InviteListHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_invite_title);
            priceText = itemView.findViewById(R.id.tv_invite_price);
            TextView editText = itemView.findViewById(R.id.tv_item_edit);
            TextView moreText = itemView.findViewById(R.id.tv_item_more);
            headImage = itemView.findViewById(R.id.img_item_head);
            checkingText = itemView.findViewById(R.id.tv_checking);
            topText = itemView.findViewById(R.id.tv_top);
        }
    }
}
