/*
 * Shows a list of PersonData rows where every row displays the same bundled art image,
 * center-cropped, in the item layout shared with the invite list. onCreateViewHolder inflates the
 * row and attaches a ClickDispatcher built from this adapter. onBindViewHolder then loads the
 * fixed image into the holder's head image view. The item list is not read during binding, so the
 * row count alone decides how many copies appear.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.PersonData;

import com.almetia.app.utils.ImageLoader;
import app.callback.ClickDispatcher;

public class ArtImageAdapter extends BaseListAdapter<RecyclerView.ViewHolder, PersonData> {

    public ArtImageAdapter(Context context, RecyclerView referenceView) {
        super(context, referenceView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArtImageAdapter.ArtImageViewHolder aHolder = (ArtImageAdapter.ArtImageViewHolder) holder;
        Context ctx = context;
        ImageView imageView = aHolder.imageView;

        // Glide refuses to start a load for a destroyed activity, so binding skips the load
        // entirely while the context is not alive, leaving whatever the view already showed.
        if (ImageLoader.isActivityAlive(ctx)) {
            com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.centerCropTransform();
            com.bumptech.glide.Glide
                    .with(ctx)
                    .load(R.mipmap.img_art)
                    .apply(options)
                    .placeholder(ImageLoader.DEFAULT_IMAGE)
                    .error(ImageLoader.DEFAULT_IMAGE)
                    .into(imageView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout's root attributes are not applied; the
        // RecyclerView's layout manager supplies default layout params instead.
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_invite_person_item, null);
        convertView.setOnClickListener(new ClickDispatcher(this));
        return new ArtImageViewHolder(convertView);
    }

    public static class ArtImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        /**
         * Only the image view is kept as a field; it is the single view that binding touches.
         */
        public ArtImageViewHolder(View itemView) {
            super(itemView);
            TextView distView=itemView.findViewById(R.id.tv_dist);
            TextView nameView=itemView.findViewById(R.id.tv_name);
            TextView introView=itemView.findViewById(R.id.tv_intro);
            TextView numView=itemView.findViewById(R.id.tv_num);
            TextView priceView=itemView.findViewById(R.id.tv_price);
            imageView=itemView.findViewById(R.id.img_head);
            LinearLayout tagLayout=itemView.findViewById(R.id.layout_tag);

        }
    }
}
