/*
 * Renders BrokerInvitesItem entries as view_item_brokerdetail rows by copying five text fields of
 * the item into the holder's text views. Row taps go through a ClickDispatcher built on this
 * adapter. No child views get their own handlers. The empty placeholder and item storage come from
 * BaseListAdapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.BrokerInvitesBean;
import app.callback.ClickDispatcher;

public class BrokerDetailAdapter extends BaseListAdapter<BrokerDetailAdapter.BrokerDetailHolder, BrokerInvitesBean.BrokerInvitesItem> {

    public BrokerDetailAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public BrokerDetailHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_item_brokerdetail, parent, false);
        v.setOnClickListener(new ClickDispatcher(this));
        return new BrokerDetailHolder(v);
    }

    @Override
    public void bindItem(BrokerDetailHolder holder, int position) {
        BrokerInvitesBean.BrokerInvitesItem item = items.get(position);
        holder.labelText.setText(item.label);
        // The fields do not follow the view names one to one: order_no goes to the code view,
        // amount to the price view and commission to the money view. The values are set exactly as
        // the item holds them.
        holder.codeText.setText(item.order_no);
        holder.priceText.setText(item.amount);
        holder.timeText.setText(item.datetime);
        holder.moneyText.setText(item.commission);
    }

    /**
     * Keeps references to the five text views, so rebinding a recycled row only calls setText.
     */
    public static class BrokerDetailHolder extends RecyclerView.ViewHolder {
        public TextView labelText;
        public TextView moneyText;
        public TextView codeText;
        public TextView priceText;
        public TextView timeText;

        public BrokerDetailHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tv_item_title);
            moneyText = itemView.findViewById(R.id.tv_money);
            codeText = itemView.findViewById(R.id.tv_item_code);
            priceText = itemView.findViewById(R.id.tv_price);
            timeText = itemView.findViewById(R.id.tv_item_time);
        }
    }
}
