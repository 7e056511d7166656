/*
 * Keeps one reason selected: checking a row clears the previously selected item's flag, records
 * the new position and holder, and redraws the list.
 */
package app.adapter;

import android.widget.CompoundButton;

import com.almetia.app.bean.ComplainReasonBean;

public class ReasonCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ReasonAdapter adapter;
    public final int position;
    public final ReasonAdapter.ReasonViewHolder holder;

    public ReasonCheckListener(ReasonAdapter adapter, int position, ReasonAdapter.ReasonViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ComplainReasonBean.ComplainReasonItem current = adapter.getItem(position);
        current.isSel = isChecked;
        // A selectedPosition of -1 means nothing was selected yet, so there is no flag to clear.
        if (isChecked && adapter.selectedPosition > -1) {
            adapter.getItem(adapter.selectedPosition).isSel = false;
        }
        adapter.selectedPosition = position;
        adapter.holder = holder;
        // Redrawing every row makes the earlier radio button show unchecked and hides its input
        // area.
        adapter.notifyDataSetChanged();
    }
}
