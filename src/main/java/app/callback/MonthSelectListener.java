/*
 * Month wheel listener that recomputes the day choices of EditMyInfoActivity from the newly picked
 * month and the year the year wheel currently shows.
 */
package app.callback;

import com.almetia.app.activity.EditMyInfoActivity;
import com.almetia.app.bean.MonthData;
import com.almetia.components.view.WheelView;

public class MonthSelectListener extends WheelView.OnSelectListener {

    public final EditMyInfoActivity activity;

    public MonthSelectListener(EditMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, Object selectedItem) {
        MonthData month = (MonthData)selectedItem;
        activity.updateDays(activity.yearWheel.getSeletedItem().year, month.month, 1, false);
    }

}
