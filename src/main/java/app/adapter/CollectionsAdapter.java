/*
 * Shows collection entries in a RecyclerView, each row an image, with row clicks routed through
 * ClickDispatcher.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.CollectionsData;

import com.almetia.app.utils.ImageLoader;
import app.callback.ClickDispatcher;

public class CollectionsAdapter extends BaseListAdapter<RecyclerView.ViewHolder, CollectionsData> {

    public CollectionsAdapter(Context context, RecyclerView rv) {
        super(context, rv);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Every row loads the same drawable resource into its image, so the item's fields do not
        // change what is shown.
        CollectionsViewHolder collectionsViewHolder = (CollectionsViewHolder) holder;
        CollectionsData current = items.get(position);

        // The last argument, 4, is passed the same way as in the other adapters that call
        // loadResource.
        ImageLoader.loadResource(context, R.drawable.test, collectionsViewHolder.headImage, 4);

    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row takes its layout parameters from
        // the RecyclerView, which adds the row itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_item_collections, parent, false);
        itemView.setOnClickListener(new ClickDispatcher(this));
        return new CollectionsViewHolder(itemView);
    }

    /**
     * Holds the single image view of a collection row.
     */
    public static class CollectionsViewHolder extends RecyclerView.ViewHolder {

        public ImageView headImage;

        public CollectionsViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.img_head);
        }
    }
}
