/*
 * Represents one cell in the day strip: it inflates its layout, records the date it stands for,
 * and passes clicks to a MultiClickListener that updates the owning DateTimeView. setSelected
 * switches the highlight color and the underline.
 */
package app.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.almetia.app.R;

public class DayItemView {
    public Context context;

    
    public View rootView;
    public OnDayClickListener listener;

    public TextView weekDayText;

    
    public TextView dayText;

    // 选中时显示的下划线
    public View dayLine;

    /**
     * Mirrors the last setSelected call; MultiClickListener ignores clicks on an item already
     * marked selected.
     */
    public boolean selected;

    public int year, month, dayOfMonth;

    public DayItemView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_item_day, null);
        rootView.setOnClickListener(new MultiClickListener(this));

        this.weekDayText = this.rootView.findViewById(R.id.tv_week_day);
        this.dayText = this.rootView.findViewById(R.id.tv_day);
        this.dayLine = this.rootView.findViewById(R.id.view_day_line);
    }

    public void setSelected(boolean selected){
        this.selected = selected;
        if(this.selected){
            this.weekDayText.setTextColor(0xFF8F56F1);
            this.dayText.setTextColor(0xFF8F56F1);
            this.dayLine.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the underline's space, so the cell does not shift
            // when deselected.
            this.dayLine.setVisibility(View.INVISIBLE);
            this.weekDayText.setTextColor(0xFF333333);
            this.dayText.setTextColor(0xFF333333);
        }
    }

    /**
     * Declares no methods; it only marks the listener, which MultiClickListener casts to
     * TimeItemClickListener.
     */
    public interface OnDayClickListener{

    }
}
