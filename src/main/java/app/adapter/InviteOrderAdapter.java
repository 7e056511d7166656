/*
 * Renders OrderData as view_invite_order_item rows, choosing between two button groups by
 * data.state. States 0, 1, 3, 5, 6, 9, 11, 12 and 13 show noBeginLayout with a cancel button whose
 * text and style depend on the exact state. All other states show overLayout with the pay, delete
 * and again controls. Both head images load a fixed drawable, row taps go through a
 * ClickDispatcher built on this adapter, and both branches take the state label from
 * MediaHelper.statusText.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.OrderData;
import app.helper.MediaHelper;
import com.almetia.app.utils.ImageLoader;
import app.callback.ClickDispatcher;

public class InviteOrderAdapter extends BaseListAdapter<InviteOrderAdapter.InviteOrderHolder, OrderData> {

    public InviteOrderAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public InviteOrderHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout_* attributes from the XML are not
        // applied, and the row gets the RecyclerView's default layout params. The lint warning for
        // this is suppressed.
        @SuppressLint("InflateParams") View v = LayoutInflater.from(context).inflate(R.layout.view_invite_order_item, null);
        v.setOnClickListener(new ClickDispatcher(this));
        return new InviteOrderHolder(v);
    }

    @Override
    public void bindItem(InviteOrderHolder holder, int position) {
        OrderData data = items.get(position);
        ImageLoader.loadResource(context,R.drawable.test, holder.receiverHeadImage, 2);
        ImageLoader.loadResource(context,R.drawable.test, holder.headImage, 4);
        // These are reset at the start of every bind because holders are reused. orderViewText is
        // shown only for state 9 and countdownText is set only for states 11 to 13, so without the
        // resets a recycled row would keep them from its previous order.
        holder.orderViewText.setVisibility(View.GONE);
        holder.countdownText.setText("");
        switch (data.state) {
            case 0:
            case 1:
            case 9:
            case 3:
            case 5:
            case 6:
            case 11:
            case 13:
            case 12:
                holder.noBeginLayout.setVisibility(View.VISIBLE);
                holder.overLayout.setVisibility(View.GONE);
                // The grey stroke style is applied before the inner switch, so only state 12 has
                // to override it with white text on the gradient background. Without this, a row
                // recycled from a state-12 order would keep the gradient.
                holder.cancelOrderText.setTextColor(0xff666666);
                holder.cancelOrderText.setBackgroundResource(R.drawable.stroke_order_btn_grey);
                switch (data.state) {
                    case 1:
                    case 6:
                        holder.cancelOrderText.setText("");
                        break;

                    // State 9 is the only state that makes orderViewText visible.
                    case 9:
                        holder.cancelOrderText.setText("");
                        holder.orderViewText.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        holder.cancelOrderText.setText("");
                        break;

                    // States 11, 12 and 13 share the cancel text but differ in countdown text.
                    // Only 12 restyles the cancel button.
                    case 11:
                    case 12:
                    case 13:
                        holder.cancelOrderText.setText("");
                        if (data.state == 11)
                            holder.countdownText.setText("");
                        else if (data.state == 12) {
                            holder.countdownText.setText("赔偿对方200元爽约金");
                            holder.cancelOrderText.setTextColor(Color.WHITE);
                            holder.cancelOrderText.setBackgroundResource(R.drawable.shape_order_btn_gradient_bg);
                        } else
                            holder.countdownText.setText("赔偿对方200元爽约金");
                        break;
                    // States 0 and 3 share this branch.
                    case 0:
                    case 3:
                    default:
                        holder.cancelOrderText.setText("");
                        break;
                }
                holder.orderStateText.setText(MediaHelper.statusText(data.state));
                break;

            // Any state outside the first list, for example 2, 7, 8 or 10, lands here.
            default:
                holder.noBeginLayout.setVisibility(View.GONE);
                holder.overLayout.setVisibility(View.VISIBLE);
                // State 2 shows payText and gives the delete button the filled grey shape. Every
                // other state hides payText and uses the grey stroke. Both branches set both
                // values so that recycling cannot carry them over.
                if (data.state == 2) {
                    holder.payText.setVisibility(View.VISIBLE);
                    holder.deleteOrderText.setText("");
                    holder.deleteOrderText.setBackgroundResource(R.drawable.shape_order_btn_grey);
                } else {
                    holder.payText.setVisibility(View.GONE);
                    holder.deleteOrderText.setText("");
                    holder.deleteOrderText.setBackgroundResource(R.drawable.stroke_order_btn_grey);
                }
                // Only states 10, 7 and 8 set againText here.
                switch (data.state) {
                    case 10:
                    case 7:
                    case 8:
                        holder.againText.setText("");
                        break;
                }
                holder.orderStateText.setText(MediaHelper.statusText(data.state));
                break;
        }

    }

    /**
     * Holds the views of both button groups, since bindItem switches between noBeginLayout and
     * overLayout on every bind according to the state.
     */
    public static class InviteOrderHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public ImageView receiverHeadImage;
        public TextView cancelOrderText;
        public TextView payText;
        public TextView deleteOrderText;
        public TextView againText;
        public TextView orderStateText;
        public View noBeginLayout;
        public TextView countdownText;
        public View overLayout;
        public TextView orderViewText;

        public InviteOrderHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.img_head);
            receiverHeadImage = itemView.findViewById(R.id.img_head_receiver);
            TextView nameText = itemView.findViewById(R.id.tv_name);
            noBeginLayout = itemView.findViewById(R.id.layout_no_begin);
            overLayout = itemView.findViewById(R.id.layout_over);
            cancelOrderText = itemView.findViewById(R.id.tv_cancle_order);
            payText = itemView.findViewById(R.id.tv_pj);
            deleteOrderText = itemView.findViewById(R.id.tv_del_order);
            againText = itemView.findViewById(R.id.tv_again);
            orderStateText = itemView.findViewById(R.id.tv_order_state);
            orderViewText = itemView.findViewById(R.id.tv_order_view);
            countdownText = itemView.findViewById(R.id.tv_countdown);
            LinearLayout headLayout = itemView.findViewById(R.id.layout_head);
        }
    }
}
