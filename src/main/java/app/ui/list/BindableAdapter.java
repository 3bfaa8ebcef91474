package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * An abstract adapter implementation that implements some of the 
 * basic functions of a {@code RecyclerView.Adapter}. This adapter 
 * needs a custom {@code ViewHolder} implementation that implements 
 * {@link ItemBinder} for the type parametrized by this class.
 *
 * @param <T> the type to be bound in the adapter
 */
public abstract class BindableAdapter<T, VH extends RecyclerView.ViewHolder 
		& BindableAdapter.ItemBinder<T>> extends RecyclerView.Adapter<VH> {

	/**
	 * Positions index this list directly, so it must change only through setItems.
	 */
	public final List<T> items = new ArrayList<>();

	public final T getItem(int position) {
		return items.get(position);
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	@Override
	public final void onBindViewHolder(VH holder, int position) {
		holder.bind(items.get(position));
	}

	/**
	 * Sets a new set of items to this adapter and notifies all 
	 * listeners of the data change.
	 *
	 * @param newItems the updated set of items
	 */
	public final void setItems(Iterable<T> newItems) {

		// Elements are copied in, but the iterable itself is not kept. Later changes to it show
		// only after another setItems. An empty iterable clears the adapter.
		items.clear();
		for (T item : newItems) {
			items.add(item);
		}

		// A full refresh is signalled because no per-item changes are computed.
		notifyDataSetChanged();
	}

	public interface ItemBinder<T> {

		/**
		 * Binds the given item to the implementing view holder.
		 *
		 * @param item the item to bind
		 */
		void bind(T item);
	}
}
