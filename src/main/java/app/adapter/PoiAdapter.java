/*
 * Lists AMap PoiItem search results as view_item_poi rows showing a photo, title, location text,
 * an optional rating and a distance. The distance view is re-anchored in its RelativeLayout on
 * every bind, depending on whether a rating is shown. When an item reports no positive distance,
 * the adapter measures from userLatitude and userLongitude, so those must be set before binding.
 * Row taps go through a ClickDispatcher built on this adapter.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.almetia.app.R;
import com.almetia.app.utils.ImageLoader;
import app.callback.ClickDispatcher;

public class PoiAdapter extends BaseListAdapter<PoiAdapter.PoiHolder, PoiItem> {
    /**
     * Read only for the distance fallback. Both default to 0.0, so if they are never set the
     * distance is measured from latitude 0, longitude 0.
     */
    public double userLatitude;
    public double userLongitude;

    public PoiAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public PoiHolder createItemHolder(ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.view_item_poi, null);
        view.setOnClickListener(new ClickDispatcher(this));
        return new PoiHolder(view);
    }

    @Override
    public void bindItem(PoiHolder holder, int position) {
        PoiItem item = items.get(position);
        // Only the first photo is shown. INVISIBLE keeps the image's space, so distText can still
        // be anchored to it.
        if (item.getPhotos().size() > 0) {
            holder.poiImage.setVisibility(View.VISIBLE);
            ImageLoader.loadRounded(context,item.getPhotos().get(0).getUrl(), holder.poiImage, 5,ImageLoader.DEFAULT_IMAGE);
        } else
            holder.poiImage.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams layoutParams;
        if (item.getPoiExtension() != null && !TextUtils.isEmpty(item.getPoiExtension().getmRating())) {
            holder.ratingText.setVisibility(View.VISIBLE);
            holder.ratingText.setText(item.getPoiExtension().getmRating());
            // Both branches remove RIGHT_OF and ALIGN_LEFT before adding rules, because the
            // LayoutParams object stays with the recycled holder and would otherwise keep the
            // previous row's rules. With a rating, distText sits right of ratingText. Without one,
            // it sits right of poiImage and aligned left with titleText, taking the space the GONE
            // rating frees.
            layoutParams = ((RelativeLayout.LayoutParams) holder.distText.getLayoutParams());
            layoutParams.removeRule(RelativeLayout.RIGHT_OF);
            layoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, holder.ratingText.getId());
        } else {
            layoutParams = ((RelativeLayout.LayoutParams) holder.distText.getLayoutParams());
            layoutParams.removeRule(RelativeLayout.RIGHT_OF);
            layoutParams.removeRule(RelativeLayout.ALIGN_LEFT);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, holder.poiImage.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, holder.titleText.getId());
            holder.ratingText.setVisibility(View.GONE);
        }
        holder.titleText.setText(item.getTitle());

        holder.positionText.setText(String.format("", item.getCityName(),
                item.getAdName(), item.getBusinessArea(), item.getSnippet()));
        // dist is an int, so the float from calculateLineDistance is truncated toward zero. For
        // example, 0.7 metres becomes 0 and is then treated as no distance.
        int dist = item.getDistance();
        // fall back to the straight-line distance from the user's position
        if (dist <= 0)
            dist = (int) (AMapUtils.calculateLineDistance(new LatLng(userLatitude, userLongitude),
                    new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude())));
        // A distance of 1000 or more is passed to the format in kilometres as a float, for example
        // 1530 becomes 1.53f. Smaller values are passed as whole metres, and a non-positive result
        // leaves the view with null text.
        if (dist <= 0)
            holder.distText.setText(null);
        else
            holder.distText.setText(dist >= 1000 ? String.format("", dist / 1000f)
                    : String.format("", dist));
    }

    public static class PoiHolder extends RecyclerView.ViewHolder {
        public ImageView poiImage;
        public TextView titleText;
        public TextView positionText;
        public TextView distText;
        public TextView ratingText;

        public PoiHolder(View itemView) {
            super(itemView);
            poiImage = itemView.findViewById(R.id.img_poi);
            titleText = itemView.findViewById(R.id.tv_title);
            positionText = itemView.findViewById(R.id.tv_position);
            distText = itemView.findViewById(R.id.tv_dist);
            ratingText = itemView.findViewById(R.id.tv_pf);
        }
    }
}
