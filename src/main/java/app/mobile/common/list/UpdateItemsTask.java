package app.mobile.common.list;

import java.util.List;

/**
 * Hands a loaded page of items to a list's load callback; posted to the UI thread.
 */
public class UpdateItemsTask implements Runnable {

    public final LoadingListAdapter.LoadCallback callback;

    /** The list's items after the load. */
    public final List<?> items;


    public UpdateItemsTask(LoadingListAdapter.LoadCallback callback, List<?> items) {
        this.callback = callback;
        this.items = items;
    }


    @Override
    public void run() {
        callback.onItemsLoaded(items);
    }
}
