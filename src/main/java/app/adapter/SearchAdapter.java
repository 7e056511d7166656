/*
 * Shows PersonData search results as view_item_search rows. Each row gets the cover image in
 * headImage, the nickname as its name and the title as the intro line. Row taps go through a
 * ClickDispatcher built on this adapter, and there are no child handlers.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.PersonData;
import com.almetia.app.utils.ImageLoader;
import app.callback.ClickDispatcher;
import com.almetia.app.utils.StringUtil;

public class SearchAdapter extends BaseListAdapter<SearchAdapter.SearchHolder, PersonData> {

    public SearchAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public SearchHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root layout_* attributes from the XML are dropped and
        // the row gets the RecyclerView's default layout params.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.view_item_search, null);
        view.setOnClickListener(new ClickDispatcher(this));
        return new SearchHolder(view);
    }

    @Override
    public void bindItem(SearchHolder holder, int position) {
        PersonData data = items.get(position);
        // The head image is filled from the cover field through ImageLoader.load, not from an
        // avatar through the rounded loader used by the other adapters here.
        ImageLoader.load(context,data.cover, holder.headImage);
        holder.nameText.setText(StringUtil.nullToEmpty(data.nickname));
        holder.introText.setText(StringUtil.nullToEmpty(data.title));
    }

    public static class SearchHolder extends RecyclerView.ViewHolder {
        public ImageView headImage;
        public TextView nameText;
        public TextView introText;

        public SearchHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            headImage = itemView.findViewById(R.id.img_head);
            introText = itemView.findViewById(R.id.tv_intro);
        }
    }

}
