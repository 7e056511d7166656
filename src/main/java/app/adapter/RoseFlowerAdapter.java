/*
 * Shows RoseFlowerData entries as view_rose_flower_item rows, each with a title and an image whose
 * drawable comes straight from the entry. Row taps go through a ClickDispatcher built on this
 * adapter.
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
import com.almetia.app.bean.RoseFlowerData;
import app.callback.ClickDispatcher;

public class RoseFlowerAdapter extends BaseListAdapter<RoseFlowerAdapter.RoseFlowerHolder, RoseFlowerData> {

    public RoseFlowerAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public RoseFlowerHolder createItemHolder(ViewGroup parent, int viewType) {
        // With a null parent the root layout_* attributes from the XML are not applied, and the
        // row uses the RecyclerView's default layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.view_rose_flower_item, null);
        v.setOnClickListener(new ClickDispatcher(this));
        return new RoseFlowerHolder(v);
    }

    @Override
    public void bindItem(RoseFlowerHolder holder, int position) {
        holder.titleText.setText(items.get(position).title);
        // The entry's id is used directly as a drawable resource id, so every entry must hold a
        // valid resource. An unknown id makes getDrawable throw Resources.NotFoundException.
        holder.roseImage.setImageDrawable(context.getDrawable(items.get(position).id));
    }

    public static class RoseFlowerHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView roseImage;

        public RoseFlowerHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_rose_title);
            roseImage = itemView.findViewById(R.id.img_rose);
        }
    }
}
