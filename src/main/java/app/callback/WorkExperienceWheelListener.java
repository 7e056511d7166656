/*
 * Wheel selection listener for WorkExperienceActivity: a chosen YearData with a negative year
 * hides the year hint with INVISIBLE, keeping its space, and a year of zero or more shows it.
 */
package app.callback;

import android.view.View;

import com.almetia.app.activity.WorkExperienceActivity;
import com.almetia.app.bean.YearData;
import com.almetia.components.view.WheelView;

public class WorkExperienceWheelListener extends WheelView.OnSelectListener {

    private final WorkExperienceActivity activity;

    public WorkExperienceWheelListener(WorkExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int id, Object value) {
        YearData yearData = (YearData) value;
        if (yearData.year < 0) {
            activity.yearHintView.setVisibility(View.INVISIBLE);
        } else {
            activity.yearHintView.setVisibility(View.VISIBLE);
        }

    }
}
