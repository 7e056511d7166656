/*
 * Drives an image picker grid of selected Uris, capped at nine, with a trailing add tile while
 * there is room. Item count and view type together decide whether a slot holds a picked image with
 * a delete button or the add tile. Binding then loads either the Uri or the add-picture resource.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.views.InviteImageView;

import com.almetia.app.utils.ImageLoader;
import app.callback.ClickDispatcher;

public class ImageSelectAdapter extends BaseListAdapter<RecyclerView.ViewHolder, Uri> {

    public ImageSelectAdapter(Context context, RecyclerView referenceView) {
        super(context, referenceView);
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add tile until nine images are picked: 3 items give 4 slots, while
        // 9 items give 9 with no add tile.
        return items.size() < 9 ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a picked image; the only position past the list, the add tile, is type 1.
        if (position < items.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageSelectAdapter.ImageSelectViewHolder sHolder = (ImageSelectAdapter.ImageSelectViewHolder) holder;
        if (getItemViewType(position) == 0) {
            sHolder.picView.setUri(items.get(position));
            ImageLoader.loadUri(context, items.get(position), sHolder.picView);
        } else {
            ImageLoader.loadResource(context, R.mipmap.img_addpic, sHolder.picView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView;
        if (viewType == 0) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_image_select, null);
            View imgDel = convertView.findViewById(R.id.img_del);
            // The position is looked up when the delete button is clicked, not when the holder is
            // created, so it stays right after items shift.
            imgDel.setOnClickListener(v -> { if (itemChildClickListener != null) itemChildClickListener.onItemChildClick(v, recyclerView.getChildAdapterPosition(convertView)); });
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_image_select_without_del, null);
        }
        convertView.setOnClickListener(new ClickDispatcher(this));
        return new ImageSelectViewHolder(convertView);
    }


    public static class ImageSelectViewHolder extends RecyclerView.ViewHolder {
        public InviteImageView picView;

        public ImageSelectViewHolder(View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.img_pic);
            ImageView delView = itemView.findViewById(R.id.img_del);
        }
    }
}
