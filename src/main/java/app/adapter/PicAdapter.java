/*
 * Shows picked image URIs followed by an add-picture tile until nine pictures are chosen.
 * getItemCount and getItemViewType together decide whether the last position is that tile, and
 * onBindViewHolder loads either the URI or the add image into the row's picture view.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.views.InviteImageView;

import com.almetia.app.utils.ImageLoader;
import app.callback.ClickDispatcher;

import java.util.ArrayList;
import java.util.List;

public class PicAdapter extends RecyclerView.Adapter {

    public Context context;
    public RecyclerView recyclerView;
    public List<Uri> pics = new ArrayList<Uri>();
    public PicListener listener;

    public PicAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // Below nine pictures, one extra slot holds the add tile: 3 pictures give 4 items, while 9
        // give 9.
        return (pics.size() < 9) ? pics.size() + 1 : pics.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions inside pics are type 0, and the slot after them is type 1.
        if (position < pics.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PicViewHolder picHolder = (PicViewHolder) holder;
        if (getItemViewType(position) == 0) {
            // The URI is handed to the view with setUri as well as loaded into it.
            picHolder.picView.setUri(pics.get(position));
            ImageLoader.loadUri(context, pics.get(position), picHolder.picView);
        } else {
            ImageLoader.loadResource(context, R.mipmap.img_addpic, picHolder.picView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same layout, inflated without a parent.
        View view = LayoutInflater.from(context).inflate(R.layout.view_item_distribute_dynamic_pic, null);
        view.setOnClickListener(new ClickDispatcher(this));
        return new PicViewHolder(view);
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {

        public InviteImageView picView;

        public PicViewHolder(View view) {
            super(view);
            picView = view.findViewById(R.id.img_pic);
        }
    }

    public interface PicListener {

    }
}
