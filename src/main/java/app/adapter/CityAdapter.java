/*
 * Lists cities by name in a RecyclerView, one text row per CityData, with row clicks routed
 * through ClickDispatcher.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.CityData;

import app.callback.ClickDispatcher;

public class CityAdapter extends BaseListAdapter<RecyclerView.ViewHolder, CityData> {

    public CityAdapter(Context context, RecyclerView rv) {
        super(context, rv);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        CityViewHolder cityViewHolder = (CityViewHolder) holder;
        CityData current = items.get(position);

        // Only the city name is shown.
        cityViewHolder.cityView.setText(current.name);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The row is inflated without a parent view group, unlike the other adapters here, which
        // pass parent with false.
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_item_city, null);
        itemView.setOnClickListener(new ClickDispatcher(this));
        return new CityViewHolder(itemView);
    }

    /**
     * Holds the single text view of a city row.
     */
    public static class CityViewHolder extends RecyclerView.ViewHolder {

        public TextView cityView;

        public CityViewHolder(View itemView) {
            super(itemView);
            cityView = itemView.findViewById(R.id.tv_city);
        }
    }
}
