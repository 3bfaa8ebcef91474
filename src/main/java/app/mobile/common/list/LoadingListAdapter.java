package app.mobile.common.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that shows {@link #emptyView} when it has no items and, when a
 * {@link LoadCallback} is set, asks it for the next page as the last row comes into view.
 */
public abstract class LoadingListAdapter extends BaseAdapter {

    public List items = new ArrayList();

    /** Shown as the only row while there are no items; may be null. */
    public View emptyView;

    /** Asked for more items at the end of the list; null when there are no more. */
    public LoadCallback loadCallback;

    public void setLoadCallback(final LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
        if (loadCallback != null) loadCallback.adapter = this;
    }

    /**
     * Shows these items instead of the current ones; null shows none.
     */
    public void setItems(final List newItems) {
        items = newItems != null ? newItems : new ArrayList();
        notifyDataSetChanged();
    }

    public boolean hasItems() {
        return items != null && !items.isEmpty();
    }

    @Override
    public int getCount() {
        return hasItems() ? items.size() : (emptyView != null ? 1 : 0);
    }

    @Override
    public Object getItem(final int position) {
        return hasItems() ? items.get(position) : null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        return hasItems() ? 0 : 1;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        if (!hasItems()) {
            // An empty list asks for its first page.
            if (loadCallback != null && !loadCallback.loading) {
                loadCallback.loadPage(0);
            }
            return emptyView;
        }
        if (loadCallback != null && !loadCallback.loading && position == items.size() - 1) {
            loadCallback.loadPage(items.size());
        }
        return getItemView(position, convertView, parent);
    }

    /**
     * The row view of the item at this position.
     */
    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    /**
     * Loads further pages of a list; the loaded items come back through {@link #onItemsLoaded}
     * on the UI thread.
     */
    public static class LoadCallback {

        public final Activity activity;

        /** The adapter this callback loads for, set by {@link LoadingListAdapter#setLoadCallback}. */
        public LoadingListAdapter adapter;

        /** True from {@link #loadPage} until the items arrive. */
        public boolean loading;

        /** How loaded items are applied: 2 when a page is appended by an automatic fetch. */
        public int mode;

        /** The last page asked for. */
        public int page;

        public LoadCallback(final Activity activity) {
            this.activity = activity;
        }

        /**
         * Marks the page as being loaded.
         */
        public void loadPage(final int page) {
            this.page = page;
            loading = true;
        }

        /**
         * Gives the adapter the list's items after a load.
         */
        public void onItemsLoaded(final List<?> items) {
            loading = false;
            if (adapter != null) adapter.setItems(new ArrayList<Object>(items));
        }
    }
}
