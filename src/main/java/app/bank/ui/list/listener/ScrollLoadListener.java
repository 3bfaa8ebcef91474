package app.bank.ui.list.listener;

/**
 * Told when a paged list is scrolled to its end and wants its next page.
 */
public interface ScrollLoadListener {

    /**
     * @param offset the index of the page wanted
     * @param limit the rows per page
     */
    void onLoadMore(int offset, int limit);
}
