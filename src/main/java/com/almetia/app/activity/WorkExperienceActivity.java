/*
 * Fills a year wheel with a leading year −1 entry, then the current year back through fifty
 * earlier years. It selects that first entry and hides the year hint to match. Later wheel changes
 * go to WorkExperienceWheelListener, which gets this activity and can reach yearHintView through
 * the public field.
 */
package com.almetia.app.activity;

import android.view.View;

import com.almetia.app.R;
import com.almetia.app.bean.YearData;
import com.almetia.components.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.callback.BaseTitleActivity;
import app.callback.WorkExperienceWheelListener;

/**
 * 工作经验年份选择："至今"（year < 0）或某一年。
 */
public class WorkExperienceActivity extends BaseTitleActivity {

    public WheelView<YearData> yearWheel;
    //yearHintView 年份后的提示，选中"至今"时隐藏
    public View yearHintView;

    @Override
    public String getTitleText() {
        return getString(R.string.title_work_experience);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_work_experience;
    }

    @Override
    public void initViews() {
        super.initViews();

        yearHintView = findViewById(R.id.tv_year_hint);
        yearWheel = (WheelView<YearData>) findViewById(R.id.view_year);
        yearWheel.setOffset(2);
        List<YearData> years = new ArrayList<>();
        // Year −1 goes first, so selection index 0 is the "至今" choice rather than a real year.
        years.add(new YearData(-1));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // For a current year Y, this adds Y, Y−1, … down to Y−50, which is 51 years; with the −1
        // entry the wheel holds 52 items.
        for (int i = year; i >= year - 50; i--) {
            years.add(new YearData(i));
        }
        yearWheel.setItems(years);
        yearWheel.setOnWheelViewListener(new WorkExperienceWheelListener(this));
        yearWheel.setSeletion(0);
        // The initial selection is the −1 entry, which has no year to hint at, so the hint starts
        // hidden to match it.
        yearHintView.setVisibility(View.INVISIBLE);
    }
}
