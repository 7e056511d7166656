/*
 * Reports a click on a view inside a MomentAdapter row to the adapter's item-child listener, if
 * one is set, looking up the row's adapter position at click time from the row view.
 */
package app.adapter;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {

    public final int index;
    public final MomentAdapter owner;
    public final View view;

    @Override
    public final void onClick(View clickedView) {
        // Both index values run the same steps; only the clicked view and the row's current
        // position are passed on.
        switch (index) {
            case 0: {
                BaseListAdapter.OnItemChildClickListener listener = owner.itemChildClickListener;
                if (listener != null) {
                    listener.onItemChildClick(clickedView, owner.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
            default: {
                BaseListAdapter.OnItemChildClickListener listener = owner.itemChildClickListener;
                if (listener != null) {
                    listener.onItemChildClick(clickedView, owner.recyclerView.getChildAdapterPosition(view));
                }
                return;
            }
        }
    }

    public ViewClickListener(MomentAdapter owner, View view, int index) {
        this.index = index; this.owner = owner; this.view = view;
    }
}
