package app.list.tab;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.bank.ui.list.listener.ScrollLoadListener;

/**
 * One page (tab) of a list screen: its title, the adapter that fills its list, and what happens
 * when it is selected, clicked, pulled to refresh or scrolled to its end.
 *
 * @param <T> the type of the items in the page's list
 */
public class TabPage<T> {

    /** The tab title; null for a page shown without a tab. */
    public final String title;

    /** Fills the page's list. */
    public final RecyclerView.Adapter<?> adapter;

    /** Called when the page is pulled to refresh. */
    public SwipeRefreshLayout.OnRefreshListener refreshListener;

    /** Run when the page is pulled to refresh, after {@link #refreshListener}. */
    public Runnable refreshAction;

    /** Run when the page's tab becomes the selected one. */
    public Runnable onSelected;

    /** Run when the page's tab (or sidebar button) is clicked. */
    public Runnable onClick;

    /** Asked for the next page of items when the list is scrolled to its end. */
    public ScrollLoadListener scrollLoadListener;

    /** Paging position of the list, used with {@link #scrollLoadListener}. */
    public final PagerState pagerState = new PagerState();

    /** The refresh layout around the page's list, set once the page's view exists. */
    public SwipeRefreshLayout swipeLayout;

    public TabPage(final String title, final RecyclerView.Adapter<?> adapter) {
        this.title = title;
        this.adapter = adapter;
    }

    public TabPage(final RecyclerView.Adapter<?> adapter) {
        this(null, adapter);
    }

    /**
     * Which page of items has been loaded, and whether more can be asked for.
     */
    public static class PagerState {

        /** Index of the last page asked for. */
        public int page;

        /** True while a page is being loaded. */
        public boolean loading;

        /** False once the server said there are no more items. */
        public boolean hasMore = true;

        /** Back to the first page. */
        public void reset() {
            page = 0;
            loading = false;
            hasMore = true;
        }
    }
}
