/*
 * Shows time slots from InviteTimeBean as text chips, styled by whether each slot is usable and
 * whether it is selected. createItemHolder inflates each chip with a ClickDispatcher, and bindItem
 * sets the title, background and text color for the slot at its position.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.InviteTimeBean;

import app.callback.ClickDispatcher;

/**
 * 时间段
 */
public class TimeSlotAdapter extends BaseListAdapter<RecyclerView.ViewHolder, InviteTimeBean> {

    public TimeSlotAdapter(Context context, RecyclerView referenceView) {
        super(context, referenceView);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        TimeSlotViewHolder tHolder = (TimeSlotViewHolder) holder;

        tHolder.timeView.setText( items.get(position).title);
        // The normal background is reset first so a recycled chip loses any selected style from an
        // earlier slot.
        tHolder.timeView.setBackgroundResource(R.drawable.shape_nomral_bg);
        if (items.get(position).isUsable)
        {
            tHolder.timeView.setTextColor(0xFF121212);
        }  else
        {
            tHolder.timeView.setTextColor(0xFF999999);
        }
        // Selection is applied last and overrides the usable or unusable text color with white on
        // the gradient background, so a selected unusable slot looks the same as a selected usable
        // one.
        if (items.get(position).isSelected)
        {
            tHolder.timeView.setBackgroundResource(R.drawable.shape_normal_btn_gradient_bg);
            tHolder.timeView.setTextColor(0xFFFFFFFF);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.view_time_item, null);
        convertView.setOnClickListener(new ClickDispatcher(this));
        return new TimeSlotViewHolder(convertView);
    }


    public static class TimeSlotViewHolder extends RecyclerView.ViewHolder {

        public TextView timeView;

        public TimeSlotViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }

}
