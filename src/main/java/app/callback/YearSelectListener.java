/*
 * Year wheel listener that recomputes the day choices of EditMyInfoActivity from the newly picked
 * year and the month wheel's current selection, mirroring MonthSelectListener.
 */
package app.callback;

import com.almetia.app.activity.EditMyInfoActivity;
import com.almetia.app.bean.YearData;
import com.almetia.components.view.WheelView;

public class YearSelectListener extends WheelView.OnSelectListener {

    public final EditMyInfoActivity activity;

    public YearSelectListener(EditMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position, Object selectedItem) {
        YearData year = (YearData)selectedItem;
        activity.updateDays(year.year, activity.monthWheel.getSeletedItem().month, 1, false);
    }
}
