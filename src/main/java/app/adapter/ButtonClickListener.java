/*
 * Forwards a tap on one of a complaint row's two action buttons to the adapter's item-child
 * listener. It passes that button's view from the holder and the position captured when the row
 * was bound.
 */
package app.adapter;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {

    public final int type;
    public final ComplainAdapter target;
    public final ComplainAdapter.ComplainViewHolder holder;
    public final int position;

    @Override
    public final void onClick(View view) {
        // Type 0 reports replyView; any other type reports reply1View.
        switch (type) {
            case 0:
                target.itemChildClickListener.onItemChildClick(holder.replyView, position);
                break;
            default:
                target.itemChildClickListener.onItemChildClick(holder.reply1View, position);
                break;
        }
    }

    public ButtonClickListener(ComplainAdapter target, ComplainAdapter.ComplainViewHolder holder, int position, int type) {
        this.type = type; this.target = target; this.holder = holder; this.position = position;
    }
}
