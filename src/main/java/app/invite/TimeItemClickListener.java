/*
 * Handles taps on time slots with single selection, and also acts as each day item's listener so
 * MultiClickListener can reach the owning DateTimeView. After each change it syncs selectedTitle
 * and redraws the grid.
 */
package app.invite;

import android.view.View;

import app.adapter.BaseListAdapter;

import com.almetia.app.bean.InviteTimeBean;

public final class TimeItemClickListener implements BaseListAdapter.OnItemClickListener, DayItemView.OnDayClickListener {
    public final DateTimeView dateTimeView;

    @Override
    public void onItemClick(View itemView, int position) {
        // 切换时间段的选中状态，同时只能选中一个
        InviteTimeBean model = this.dateTimeView.timeAdapter.items.get(position);
        // Taps on slots marked unusable by refreshTimeUsable are ignored.
        if(model.isUsable){
            if(model.isSelected){
                model.isSelected = false;
                // The stored selection is cleared only when compare returns 0 against it.
                if(model.compare(this.dateTimeView.selectedBean) == 0){
                    this.dateTimeView.selectedBean = null;
                }else{
                    model.compare(null);
                }
            }else{
                // Clearing every slot first keeps at most one selected. Picking 09:00 while 08:30
                // is selected leaves only 09:00 marked.
                for (InviteTimeBean slot : this.dateTimeView.timeBeans) {
                    slot.isSelected = false;
                }
                this.dateTimeView.selectedBean = model;
                model.isSelected = true;
            }
            // Deriving the title from selectedBean means getSelectedDateTime returns null once
            // nothing is selected.
            if(this.dateTimeView.selectedBean != null){
                this.dateTimeView.selectedTitle = this.dateTimeView.selectedBean.title;
            }else{
                this.dateTimeView.selectedTitle = null;
            }
            this.dateTimeView.timeAdapter.notifyDataSetChanged();
        }
    }

    public TimeItemClickListener(DateTimeView dateTimeView) {
        this.dateTimeView = dateTimeView;
    }
}
