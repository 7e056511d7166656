/*
 * Shows WalletData entries as view_item_wallet rows with comment, time, fee and balance text,
 * colouring the fee by its leading sign. Row taps go through a ClickDispatcher built on this
 * adapter. The empty placeholder comes from BaseListAdapter.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.WalletData;
import app.callback.ClickDispatcher;

public class WalletAdapter extends BaseListAdapter<WalletAdapter.WalletHolder, WalletData> {

    public WalletAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public WalletHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.view_item_wallet, parent, false);
        v.setOnClickListener(new ClickDispatcher(this));
        return new WalletHolder(v);
    }

    @Override
    public void bindItem(WalletHolder holder, int position) {
        WalletData data = items.get(position);
        holder.titleText.setText(data.comment);
        holder.timeText.setText(data.time);
        holder.moneyText.setText(data.fee);
        // A fee starting with "+" gets the colour 0xff9a4cfa, and anything else, for example
        // "-12.00", gets 0xff333333. Both branches set a colour because a recycled holder keeps
        // the previous one. fee must be non-null, since startsWith is called on it directly.
        if (data.fee.startsWith("+")) {
            holder.moneyText.setTextColor(0xff9a4cfa);
        } else {
            holder.moneyText.setTextColor(0xff333333);
        }
        holder.balanceText.setText(data.balance);
    }

    /**
     * Caches the four text views. The balance view is the layout's tv_total.
     */
    public static class WalletHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView timeText;
        public TextView moneyText;
        public TextView balanceText;

        public WalletHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);
            moneyText = itemView.findViewById(R.id.tv_money);
            balanceText = itemView.findViewById(R.id.tv_total);
        }
    }
}
