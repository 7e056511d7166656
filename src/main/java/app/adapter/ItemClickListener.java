/*
 * Reports a click on a view inside a MomentAdapter row to the adapter's item-child listener, if
 * one is set, with the position fixed when the listener was made.
 */
package app.adapter;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final MomentAdapter owner;
    public final int position;

    @Override
    public final void onClick(View view) {
        BaseListAdapter.OnItemChildClickListener listener = owner.itemChildClickListener;
        if (listener != null) {
            listener.onItemChildClick(view, position);
        }
    }

    public ItemClickListener(MomentAdapter owner, int position) {
        this.owner = owner; this.position = position;
    }
}
