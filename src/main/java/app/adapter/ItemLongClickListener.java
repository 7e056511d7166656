/*
 * A single long-click listener class serves ChatAdapter rows, with type 0 or 1, and MessageAdapter
 * rows, with type 2 set by the second constructor. On a long press it reports to the adapter's
 * itemLongClickListener, using the position of the stored row view. type decides which class
 * target is cast to, so it has to match the constructor used. A ChatAdapter paired with any type
 * other than 0 or 1 reaches the MessageAdapter cast and throws ClassCastException.
 */
package app.adapter;

import android.view.View;

public final class ItemLongClickListener implements View.OnLongClickListener {
	public final int type;
	public final Object target;
	public final View view;

	@Override
	public final boolean onLongClick(View view) {
		// Every branch returns true, which consumes the long press even when no listener is set,
		// so no ordinary click follows it.
		switch (type) {
			case 0: {
				ChatAdapter adapter = (ChatAdapter) target;
				View itemView = this.view;
				BaseListAdapter.OnItemLongClickListener listener = adapter.itemLongClickListener;
				if (listener != null)
					listener.onItemLongClick(view, adapter.recyclerView.getChildAdapterPosition(itemView));
				return true;
			}
			case 1: {
				ChatAdapter adapter = (ChatAdapter) target;
				View itemView = this.view;
				BaseListAdapter.OnItemLongClickListener listener = adapter.itemLongClickListener;
				if (listener != null)
					listener.onItemLongClick(view, adapter.recyclerView.getChildAdapterPosition(itemView));
				return true;
			}
			default: {
				MessageAdapter adapter = (MessageAdapter) target;
				View itemView = this.view;
				BaseListAdapter.OnItemLongClickListener listener = adapter.itemLongClickListener;
				if (listener != null)
					listener.onItemLongClick(view, adapter.recyclerView.getChildAdapterPosition(itemView));
				return true;
			}
		}
	}

	public ItemLongClickListener(ChatAdapter target, View view, int type) {
		this.type = type;
		this.target = target;
		this.view = view;
	}

	public ItemLongClickListener(MessageAdapter target, View view) {
		type = 2;
		this.target = target;
		this.view = view;
	}


}
