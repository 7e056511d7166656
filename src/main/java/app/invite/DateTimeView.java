/*
 * Builds a picker made of two parts: a strip of 15 day items starting today, and a 4-column grid
 * of half-hour time slots. The year, month and day fields hold the selected date and start as
 * today. A day click, routed through MultiClickListener, overwrites them and calls
 * refreshTimeUsable, which disables slots already past when the selected date is today.
 * TimeItemClickListener keeps selectedBean and selectedTitle. getSelectedDateTime joins the
 * selected date and slot title into one string.
 */
package app.invite;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;
import com.almetia.app.bean.InviteTimeBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.adapter.TimeSlotAdapter;

import app.util.DateUtils;

public class DateTimeView {

    public Context context;

    /**
     * Set by TimeItemClickListener and null while no slot is selected; getSelectedDateTime relies
     * on it being cleared on deselection.
     */
    public String selectedTitle;
    public TextView yearMonthText;
    public View leftArrow;
    public View rightArrow;
    public LinearLayout daysLayout;
    public List<DayItemView> dayViews;

    /**
     * Month is 1-based here (Calendar.MONTH + 1), so it must be converted back before use with a
     * Calendar.
     */
    public int year, month, day;

    public RecyclerView timeListView;
    public TimeSlotAdapter timeAdapter;
    public List<InviteTimeBean> timeBeans;

    /**
     * The currently chosen slot, or null; kept in step with selectedTitle by
     * TimeItemClickListener.
     */
    public InviteTimeBean selectedBean;

    public View rootView;

    public DateTimeView(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(context).inflate(R.layout.layout_datetime_view, null);

        this.yearMonthText = this.rootView.findViewById(R.id.tv_year_month);
        this.leftArrow = this.rootView.findViewById(R.id.img_left);
        this.rightArrow = this.rootView.findViewById(R.id.img_right);
        this.daysLayout = this.rootView.findViewById(R.id.layout_days);
        this.dayViews = new ArrayList<>();

        this.timeListView = this.rootView.findViewById(R.id.timeListView);
        // Four slots per row, so the 33 slots fill 9 rows.
        this.timeListView.setLayoutManager(new GridLayoutManager(this.context, 4));
        this.timeAdapter = new TimeSlotAdapter(context, this.timeListView);
        this.timeAdapter.itemClickListener = new TimeItemClickListener(this);
        this.timeListView.setAdapter(this.timeAdapter);
        this.timeBeans = new ArrayList<>();


        Calendar today = Calendar.getInstance();
        this.year = today.get(Calendar.YEAR);
        this.month = today.get(Calendar.MONTH) + 1;
        this.day = today.get(Calendar.DAY_OF_MONTH);
        this.yearMonthText.setText(String.format("%d年%d月",this.year, this.month));

        this.dayViews.clear();
        // Rebuilds a Calendar for today from its formatted date, then steps it forward one day per
        // item below.
        Calendar calendar = DateUtils.parse(String.format("%d-%02d-%02d",year, month, day), "yyyy-MM-dd");
        // 将日期控件添加到Layout
        this.daysLayout.removeAllViews();
        for (int i = 0; i < 15; i++) {
            DayItemView itemView = new DayItemView(this.context);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives a 0–6 index into the
            // weekday names.
            itemView.weekDayText.setText(String.format("周%s", DateUtils.weekDays[weekDay-1]));
            int itemYear = calendar.get(Calendar.YEAR);
            int itemMonth = calendar.get(Calendar.MONTH) + 1;
            int itemDay = calendar.get(Calendar.DAY_OF_MONTH);
            itemView.year = itemYear;
            itemView.month = itemMonth;
            itemView.dayOfMonth = itemDay;
            itemView.dayText.setText(String.format("%02d-%02d", itemMonth, itemDay));
            // Only the first item matches, because 15 consecutive days can never repeat a
            // day-of-month (every month has at least 28 days).
            if(calendar.get(Calendar.DAY_OF_MONTH) == day){
                itemView.setSelected(true);
            }

            this.daysLayout.addView(itemView.rootView);
            // 加一天
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            this.dayViews.add(itemView);

            // MultiClickListener casts this listener back to TimeItemClickListener to reach this
            // view; without it, day clicks do nothing.
            itemView.listener = new TimeItemClickListener(this);
        }

        this.timeBeans.clear();

        // 8:00 到 24:00，每半小时一个时间段
        for (int i = 8; i < 25; i++) {
            InviteTimeBean timeBean = new InviteTimeBean();
            timeBean.title = String.format("%02d:00", i);
            timeBean.hour = i;
            timeBean.minute = 0;
            this.timeBeans.add(timeBean);
            // Hours 8 through 24 each get a :00 slot, and all but 24 get a :30 slot: 17 + 16 = 33
            // slots, ending at 24:00.
            if(i != 24){
                timeBean = new InviteTimeBean();
                timeBean.title = String.format("%02d:30", i);
                timeBean.hour = i;
                timeBean.minute = 30;
                this.timeBeans.add(timeBean);
            }
        }

        this.timeAdapter.setItems(this.timeBeans);

        //----------- 上面是初始化数据，下面是对最新的数据设置---------//
        Calendar now = Calendar.getInstance();
        // Resets the selected date to the current date, which refreshTimeUsable compares against.
        this.year = now.get(Calendar.YEAR);
        this.month = now.get(Calendar.MONTH) + 1;
        this.day = now.get(Calendar.DAY_OF_MONTH);

        //刷新时间段是否可用
        this.refreshTimeUsable();
    }

    // 根据当前时间刷新各时间段是否可用
    public final void refreshTimeUsable(){
        //当前日期
        Calendar calendar = Calendar.getInstance();
        int ny = calendar.get(Calendar.YEAR);
        int nm = calendar.get(Calendar.MONTH) + 1;
        int nd = calendar.get(Calendar.DAY_OF_MONTH);
        //所选日期不是今天时，全部时间段都可用
        if(ny != this.year || nm != this.month || nd != this.day) {
            for (InviteTimeBean slot : this.timeBeans) {
                slot.isUsable = true;
            }
        }else{
            // Only reached when the selected date is today; any other date leaves every slot
            // usable.
            int nh = calendar.get(Calendar.HOUR_OF_DAY);
            int nmi = calendar.get(Calendar.MINUTE);

            for (InviteTimeBean slot : this.timeBeans) {
                // A slot is usable if it starts in a later hour, or later in the current hour. At
                // 14:20, 14:00 is disabled while 14:30 and 15:00 stay usable. Hour 24 is always
                // later, so 24:00 stays usable.
                boolean usable = slot.hour >= nh;
                if (slot.hour == nh) {
                    usable = slot.minute > nmi;
                }
                slot.isUsable = usable;
            }
        }
        // The adapter redraws only after all flags are set.
        this.timeAdapter.notifyDataSetChanged();
    }

    /**
     * 返回用户选中的邀请时间
     */
    public String getSelectedDateTime(){
        // Returns null until a slot has been picked.
        if(TextUtils.isEmpty(this.selectedTitle)){
            return null;
        }
        // Builds year-MM-dd with a zero-padded month and day, followed by the slot title such as
        // 08:30.
        return String.format("%d-%02d-%02d %s",this.year, this.month, this.day, this.selectedTitle);
    }
}
