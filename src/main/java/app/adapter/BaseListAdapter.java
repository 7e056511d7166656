/*
 * Generic RecyclerView adapter that subclasses extend by overriding createItemHolder and bindItem,
 * while it holds the items list, context, recyclerView and listener fields that those subclasses
 * read. When items is empty it reports exactly one row of view type 0 and inflates view_empty for
 * it, so an empty list shows a placeholder rather than a blank area. Otherwise the count is
 * items.size() and each row's type comes from getItemType. Binding is skipped for the placeholder,
 * so a subclass bindItem only receives positions that exist in items.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.almetia.app.R;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter<T extends RecyclerView.ViewHolder, E> extends RecyclerView.Adapter<T> {
	public OnItemClickListener itemClickListener;
	public OnItemLongClickListener itemLongClickListener;
	public RecyclerView recyclerView;
	public OnItemChildClickListener itemChildClickListener;
	public List<E> items;
	public Context context;

	public BaseListAdapter(Context context, RecyclerView recyclerView) {
		this.context = context;
		this.recyclerView = recyclerView;
		items = new ArrayList<>();
	}

	@NonNull
	@Override
	public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Type 0 is reserved for the placeholder. A real row whose getItemType returned 0 would
		// get the empty layout and would never reach bindItem.
		if (viewType == 0) {
			View view = LayoutInflater.from(context).inflate(R.layout.view_empty, parent, false);
			initEmptyView(view);
			return (T) new EmptyHolder(view);
		}
		return createItemHolder(parent, viewType);
	}

	/**
	 * Hook run once for each inflated placeholder view. It does nothing by default, so a subclass
	 * can override it to fill in the empty view.
	 */
	public void initEmptyView(View view) {

	}

	@Override
	public void onBindViewHolder(@NonNull T holder, int position) {
		if (getItemViewType(position) == 0)
			return;
		bindItem(holder, position);
	}

	public void bindItem(@NonNull T holder, int position) {

	}

	// view type 0 is the placeholder shown for an empty list
	@Override
	public int getItemViewType(int position) {
		if (items.isEmpty())
			return 0;
		return getItemType(position);
	}

	/**
	 * Every real row gets type 1 by default. Any other nonzero value a subclass returns is passed
	 * on to createItemHolder as viewType.
	 */
	public int getItemType(int position) {
		return 1;
	}

	@Override
	public int getItemCount() {
		// For example, with 0 items this returns 1 for the placeholder, and with 3 items it
		// returns 3.
		if (items.isEmpty())
			return 1;
		return items.size();
	}

	public E getItem(int position) {
		return items.get(position);
	}

	/**
	 * The given list is stored by reference rather than copied, so edits made to it later appear
	 * only after another notify call. A null list would make isEmpty throw on the next count.
	 */
	public void setItems(List<E> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public T createItemHolder(@NonNull ViewGroup parent, int viewType) {
		return null;
	}

	public static class EmptyHolder extends RecyclerView.ViewHolder {

		public EmptyHolder(View itemView) {
			super(itemView);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public interface OnItemChildClickListener {
		void onItemChildClick(View view, int position);
	}

	public interface OnItemLongClickListener {
		void onItemLongClick(View view, int position);
	}
}
