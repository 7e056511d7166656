/*
 * Shows a feed of user moments from DynamicData: avatar, name, time, optional text, like count and
 * a grid of photos rebuilt on every bind. createItemHolder wires the row tap through
 * ClickDispatcher and gives the like and delete views their own ViewClickListener with codes 0 and
 * 1. bindItem fills the text, like state and delete visibility. It then lays out the photos in
 * rows of two or three, each photo clicking through ItemClickListener with the row position.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.DynamicData;
import com.almetia.app.views.InviteBaseImageView;
import com.almetia.app.views.UserHeadView;

import com.almetia.app.utils.DialUtil;
import com.almetia.app.utils.ImageLoader;
import app.callback.ClickDispatcher;
import app.util.DensityUtils;
import com.almetia.app.utils.StringUtil;

import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 用户动态Adapter
 */
public class MomentAdapter extends BaseListAdapter<RecyclerView.ViewHolder, DynamicData> {


    public MomentAdapter(Context context, RecyclerView referenceView) {
        super(context, referenceView);
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context)
                .inflate(R.layout.view_item_dongtai_list, null);
        convertView.setOnClickListener(new ClickDispatcher(this));
        View tvZan = convertView.findViewById(R.id.tv_zan_dongtai);
        // Both listeners get the row view and a code, 0 for the like view and 1 for delete, so one
        // listener class serves both targets.
        tvZan.setOnClickListener(new ViewClickListener(this, convertView, 0));
        View imgDel = convertView.findViewById(R.id.img_del);
        imgDel.setOnClickListener(new ViewClickListener(this, convertView, 1));
        return new MomentViewHolder(convertView);
    }


    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        MomentViewHolder mHolder = (MomentViewHolder) holder;
        DynamicData data = items.get(position);
        ImageLoader.load(context, data.avatar, mHolder.headView);
        mHolder.headView.setUserID(data.uid);
        // The delete icon shows only when the item's uid is 0; every other uid hides it.
        if (data.uid == 0) mHolder.delView.setVisibility(View.VISIBLE);
        else mHolder.delView.setVisibility(View.GONE);
        mHolder.timeView.setText(data.time);
        if (!TextUtils.isEmpty(data.remarks)) {
            mHolder.infoView.setVisibility(View.VISIBLE);
            mHolder.infoView.setText(StringUtil.nullToEmpty(data.remarks));
        } else {
            mHolder.infoView.setVisibility(View.GONE);
        }
        mHolder.zanView.setText(String.valueOf(data.endorsements));
        // The like icon switches between the liked and unliked drawable; both branches set it, so
        // recycled rows never keep the previous item's icon.
        if (data.is_endorsed == 1) {
            mHolder.zanView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_zaned, 0, 0, 0);
        } else {
            mHolder.zanView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ico_zan, 0, 0, 0);
        }
        mHolder.nameView.setText(StringUtil.nullToEmpty(data.nickname));
        // Rows are rebuilt from scratch on each bind, so photo rows left from an earlier item in a
        // recycled holder must be removed first.
        mHolder.picsLayout.removeAllViews();
        List<String> pics = data.photos;
        int length = DialUtil.isEmpty(pics) ? 0 : pics.size();
        if (length == 0) {
            mHolder.picsLayout.setVisibility(View.GONE);
        } else {
            mHolder.picsLayout.setVisibility(View.VISIBLE);
        }
        // Exactly four photos form a 2x2 grid; any other count uses three per row. A single photo
        // is 160dp wide by 90dp tall; all others are 80dp squares.
        int spanCount = length == 4 ? 2 : 3;
        int singleSize = length == 1 ? DensityUtils.dp2px(160) : DensityUtils.dp2px(80);
        int height = length == 1 ? DensityUtils.dp2px(90) : singleSize;
        int line = length / spanCount;
        int sectionSize = length % spanCount;
        int singleMargin = DensityUtils.dp2px(2);
        // Rounds the row count up, with a minimum of one. For example, 7 photos give 2 full rows
        // plus 1 left over, so 3 rows of 3, 3 and 1; 4 photos give 2 rows of 2; 2 photos give 0
        // full rows, so 1 row.
        if (line > 0 && sectionSize > 0) {
            line++;
        } else if (line > 0 && sectionSize == 0) {
            // line变量不变
        } else {
            line = 1;
        }
        for (int i = 0; i < line; i++) {
            LinearLayout lineLayout = new LinearLayout(context);
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);
            int start = i * spanCount;
            int end = (i + 1) * spanCount;
            // Clamps the last row to the photo count; with no photos, end becomes 0, so the single
            // row stays empty and pics is never read.
            if (length <= end) {
                end = length;
            }
            for (int j = start; j < end; j++) {
                InviteBaseImageView image = new InviteBaseImageView(context);
                image.setBackgroundColor(0xFFF2F2F2);
                image.setScaleType(ImageView.ScaleType.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(singleSize, height);
                params.setMargins(singleMargin, singleMargin, singleMargin, singleMargin);
                // The placeholder resource shows while loading; the URL is also handed to the view
                // through setUrl.
                ImageLoader.load(context, pics.get(j), image, R.mipmap.img_default_with_loading_text);
                image.setUrl(pics.get(j));
                lineLayout.addView(image, params);
                // Every photo in the moment gets the same bind-time position, not its own photo
                // index.
                image.setOnClickListener(new ItemClickListener(this, position));
            }
            mHolder.picsLayout.addView(lineLayout,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

    }


    public static class MomentViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView nameView;
        public TextView infoView;
        public TextView zanView;
        public UserHeadView headView;
        public LinearLayout picsLayout; // 图片存放处
        public View divider;
        public ImageView delView;

        public MomentViewHolder(View itemView) {
            super(itemView);
            TextView distView = itemView.findViewById(R.id.tv_dist);
            timeView = itemView.findViewById(R.id.tv_time);
            nameView = itemView.findViewById(R.id.tv_name);
            TextView descView = itemView.findViewById(R.id.tv_dec);
            TextView dwView = itemView.findViewById(R.id.tv_dw);
            infoView = itemView.findViewById(R.id.tv_info);
            TextView shareView = itemView.findViewById(R.id.tv_share_dongtai);
            TextView discussView = itemView.findViewById(R.id.tv_discuss_dongtai);
            zanView = itemView.findViewById(R.id.tv_zan_dongtai);
            headView = itemView.findViewById(R.id.img_head);
            picsLayout = itemView.findViewById(R.id.layout_pics);
            divider = itemView.findViewById(R.id.divider);
            FlowLayout zanPersonsLayout = itemView.findViewById(R.id.layout_zan_persons);
            LinearLayout zansLayout = itemView.findViewById(R.id.layout_zans);
            LinearLayout repliesLayout = itemView.findViewById(R.id.layout_replies);
            LinearLayout replyLayout = itemView.findViewById(R.id.layout_reply);
            delView = itemView.findViewById(R.id.img_del);
        }
    }
}
