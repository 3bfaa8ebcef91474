package app.mobile.ui.accountdetails.search;

/**
 * Filters the transactions list by the text typed in the search view.
 */
public interface TransactionSearchFilter {

    /** Starts filtering by the text; the list updates when done. */
    void filter(CharSequence constraint);
}
