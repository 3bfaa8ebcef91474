/*
 * Builds a list screen entirely in code, lets subclasses fill it through overridable hooks, and
 * passes call results, retries and messages back to them. The tabs list is the shared state:
 * addTab appends a TabPage and notifies the pager adapter. The pager adapter builds each page's
 * view on demand through createPageView and stores that page's refresh layout back in the TabPage,
 * where stopRefreshing later finds it. Before onCreateView creates the pager, selectTab does
 * nothing, addPageListener only records the listener and getSearchMode returns 0. Many public
 * methods are aliases that forward to one shared implementation.
 */
package app.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import app.bank.data.model.navigation.Navigation;
import app.base.fragment.BaseActivity;
import app.core.fragment.BaseFragment;
import app.list.tab.TabPage;
import app.sami.DepositPresenter;

/**
 * Screen made of list pages, shown as tabs when there are several, each a pull-to-refresh list
 * filled by its TabPage's adapter, with up to two action buttons below and an optional search
 * bar above.
 *
 * Subclasses fill it through hooks called from onCreateView in this order: the adapter hooks,
 * the page hooks (which call addTab), then the button hooks with the primary and the secondary
 * button. A button is shown only when a hook gave it a click listener. Several hooks share one
 * purpose under different names; each subclass overrides the names it uses.
 */
public class BaseListFragment extends BaseFragment {

    /** The pages in the order they were added. */
    public final List<TabPage> tabs = new ArrayList<>();

    /** True while a refresh asked of the server has not been answered. */
    public boolean refreshPending;

    /**
     * These view fields are replaced on each onCreateView and are null before the first call,
     * which is why the pager users below check viewPager.
     */
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public SearchView searchView;
    public ImageButton filterButton;
    public ImageButton primaryButton;
    public ImageButton secondaryButton;

    /**
     * Pages are built straight from tabs. Each page's key object is its own view, which lets
     * isViewFromObject use a plain identity check.
     */
    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new view is built each time the pager instantiates a position, so a page destroyed
            // and built again gets a new refresh layout, which replaces the one stored in its
            // TabPage.
            View page = createPageView(tabs.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key object is the view that instantiateItem added, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clearing first keeps a re-created view from holding the pages of the last one; the page
        // hooks below add them again. Pages added before this point are dropped.
        tabs.clear();
        // From top to bottom: search row, tab strip, the pager taking the rest of the height, and
        // the button row.
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout searchRow = new LinearLayout(getActivity());
        searchRow.setOrientation(LinearLayout.HORIZONTAL);
        searchView = new SearchView(getActivity());
        filterButton = new ImageButton(getActivity());
        // Width 0 with weight 1 lets the search field take all the row's spare width beside the
        // filter button.
        searchRow.addView(searchView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        searchRow.addView(filterButton);
        root.addView(searchRow);

        tabLayout = new TabLayout(getActivity());
        root.addView(tabLayout);
        viewPager = new ViewPager(getActivity());
        // Android saves and restores view state only for views with ids, so the pager gets one
        // that is unique in this process.
        viewPager.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager all the height the other rows leave.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttonRow = new LinearLayout(getActivity());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        primaryButton = new ImageButton(getActivity());
        secondaryButton = new ImageButton(getActivity());
        // Equal weights split the row between the two buttons; when one becomes GONE the other
        // takes the whole row.
        buttonRow.addView(primaryButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttonRow.addView(secondaryButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttonRow);

        // The adapter hooks run before the page hooks, so a subclass can create its adapters first
        // and then wrap them in TabPages passed to addTab.
        initAdapters();
        createAdapters();
        setupAdapters();
        setUpAdapters();
        initAdapter();
        setUpAdapter();
        loadAdapter();

        // Any page hook may call addTab, and pages appear in the order they are added across all
        // these hooks.
        setupTabs();
        createTabs();
        addTabs();
        setUpTabs();
        setUpPages();
        setupLists();
        configureList();

        // Each primary hook gets the same button, so if several set a click listener, the last one
        // called wins.
        setupAddButton(primaryButton);
        setupCreateButton(primaryButton);
        setupPrimaryButton(primaryButton);
        setUpPrimaryButton(primaryButton);
        configureActionButton(primaryButton);
        setupLargeButtonOne(primaryButton);
        styleCreatePayeeButton(primaryButton);
        styleAddPayeeButton(primaryButton);
        bindPayeeButton(primaryButton);

        // The secondary hooks work the same way on the second button.
        setupRequestButton(secondaryButton);
        setUpSecondaryButton(secondaryButton);
        setupSecondaryButton(secondaryButton);
        setupLargeButtonTwo(secondaryButton);
        setupPayeeButton(secondaryButton);
        styleCreatePaymentButton(secondaryButton);
        styleTransferButton(secondaryButton);
        styleAddPaymentButton(secondaryButton);
        bindPaymentButton(secondaryButton);

        setupFilterButtons();
        addSidebarButtons();

        setSearchView(searchView);
        setUpSearchView(searchView);
        setFilterButton(filterButton);

        // Visibility is decided once, after every hook has run, so a listener set later outside
        // these hooks leaves its button GONE.
        primaryButton.setVisibility(primaryButton.hasOnClickListeners() ? View.VISIBLE : View.GONE);
        secondaryButton.setVisibility(secondaryButton.hasOnClickListeners() ? View.VISIBLE : View.GONE);
        // The whole row is hidden when neither button has a listener, so it takes no height under
        // the pager.
        buttonRow.setVisibility(primaryButton.hasOnClickListeners() || secondaryButton.hasOnClickListeners()
                ? View.VISIBLE : View.GONE);
        filterButton.setVisibility(filterButton.hasOnClickListeners() ? View.VISIBLE : View.GONE);
        // The search row's visibility depends only on whether a subclass overrides a search hook,
        // found by reflection, not on anything the hook does.
        searchRow.setVisibility(overrides("setSearchView") || overrides("setUpSearchView") ? View.VISIBLE : View.GONE);

        // The adapter is set after the page hooks, so the pager starts with every page added so
        // far.
        viewPager.setAdapter(pagerAdapter);
        // The tab strip takes its labels from getPageTitle, that is from each TabPage.title.
        tabLayout.setupWithViewPager(viewPager);
        // With zero or one page the tab strip is hidden; for example three pages show three tabs.
        tabLayout.setVisibility(tabs.size() > 1 ? View.VISIBLE : View.GONE);
        // Listeners kept from an earlier view are attached to the new pager; removing first means
        // none is registered twice on it.
        for (ViewPager.OnPageChangeListener listener : pageListeners) {
            viewPager.removeOnPageChangeListener(listener);
            viewPager.addOnPageChangeListener(listener);
        }
        // The page is looked up in tabs at selection time, so the index matches the pages as they
        // are now.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Runnable onSelected = tabs.get(position).onSelected;
                if (onSelected != null) {
                    onSelected.run();
                }
            }
        });
        return root;
    }

    /**
     * getMethod also finds inherited public methods, so an override in any subclass between this
     * class and the runtime class counts. The base class's own declaration does not.
     */
    private boolean overrides(String hook) {
        try {
            return getClass().getMethod(hook, SearchView.class).getDeclaringClass() != BaseListFragment.class;
        } catch (NoSuchMethodException e) {
            // Only reached for a name with no public method taking a SearchView; the search row
            // then stays hidden.
            return false;
        }
    }

    /**
     * One page: the page's adapter in a vertical list inside a pull-to-refresh layout.
     */
    private View createPageView(TabPage page) {
        SwipeRefreshLayout swipeLayout = new SwipeRefreshLayout(getActivity());
        RecyclerView list = new RecyclerView(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        // The list uses the page's adapter directly, so that adapter's change notifications redraw
        // this list.
        list.setAdapter(page.adapter);
        swipeLayout.addView(list);
        // Host styling is applied only when the activity is a BaseActivity; other hosts keep the
        // default look.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).styleRefreshLayout(swipeLayout);
        }
        // Pull-to-refresh is enabled only when the page has something to run. If both are set,
        // both run, the listener first.
        swipeLayout.setEnabled(page.refreshListener != null || page.refreshAction != null);
        swipeLayout.setOnRefreshListener(() -> {
            if (page.refreshListener != null) {
                page.refreshListener.onRefresh();
            }
            if (page.refreshAction != null) {
                page.refreshAction.run();
            }
        });
        // Stored so stopRefreshing can turn the spinner off later; it always holds the newest
        // layout built for the page.
        page.swipeLayout = swipeLayout;
        return swipeLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getScreenTitle is asked only when getTitle is null; for example getTitle null and
        // getScreenTitle "Accounts" sets "Accounts".
        String title = getTitle() != null ? getTitle() : getScreenTitle();
        // getActivity is null once the fragment is detached, and then no title is set.
        if (title != null && getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    // ---------------------------------------------------------------- pages

    public void addTab(TabPage page) {
        // notifyDataSetChanged lets an attached pager and tab strip show the new last page; before
        // the adapter is set it has no visible effect.
        tabs.add(page);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * addPage, addTabPage, showTab and navigateToTab all append in the same way, and none of them
     * selects the new page.
     */
    public void addPage(TabPage page) {
        addTab(page);
    }

    public void addTabPage(TabPage page) {
        addTab(page);
    }

    public void selectTab(int position) {
        // Only the upper bound is checked; for example position 2 with two pages does nothing.
        if (viewPager != null && position < tabs.size()) {
            viewPager.setCurrentItem(position);
        }
    }

    /** Listeners told when the shown page changes; kept across re-created views. */
    public final List<ViewPager.OnPageChangeListener> pageListeners = new ArrayList<>();

    public void addPageListener(ViewPager.OnPageChangeListener listener) {
        // Duplicates are found with equals, so adding the same listener twice registers it once.
        if (pageListeners.contains(listener)) {
            return;
        }
        pageListeners.add(listener);
        // Without a pager yet, the listener waits in pageListeners and onCreateView attaches it.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    /** @return the index of the page shown (the search applies to that page's list) */
    public int getSearchMode() {
        // Returns 0 before the view exists, the same as the first page.
        return viewPager != null ? viewPager.getCurrentItem() : 0;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void showTab(TabPage page) {
        addTab(page);
    }

    /** Adds the page as the next tab (the c2c dashboard builds its tabs this way). */
    public void navigateToTab(TabPage page) {
        addTab(page);
    }

    @Override
    public void resetToPage(int page) {
        // Only selects the page; it neither reloads nor clears it.
        selectTab(page);
    }

    /** Redraws every page's list from its adapter. */
    public void refreshList() {
        // Redraws each list from its adapter's current items; nothing is asked of the server.
        for (TabPage page : tabs) {
            page.adapter.notifyDataSetChanged();
        }
    }

    public void refreshViews() {
        refreshList();
    }

    public void onDataChanged() {
        refreshList();
    }

    public void refreshData() {
        refreshList();
    }

    /** Loads the screen's data again (after a flow it started has returned). */
    public void refreshSession() {
        // Goes through refreshData rather than refreshList, so a subclass that overrides
        // refreshData changes this too.
        refreshData();
    }

    /** Stops the refresh indicators of all pages and the host's progress dialogs. */
    public void stopRefreshing() {
        // Pages whose views were never built have no swipeLayout yet and are skipped.
        for (TabPage page : tabs) {
            if (page.swipeLayout != null) {
                page.swipeLayout.setRefreshing(false);
            }
        }
        // Runs even when there are no pages, so the host's progress dialog is still closed.
        dismissProgress();
    }

    public void endRefresh() {
        stopRefreshing();
    }

    public void hideLoading() {
        stopRefreshing();
    }

    public void hideProgress() {
        stopRefreshing();
    }

    public void resetStatus() {
        stopRefreshing();
    }

    /** Closes the host's progress dialog of the given id. */
    public void dismissDialog(int progressDialogId) {
        // The id is not passed on; the same dismissProgress runs whatever id is given.
        dismissProgress();
    }

    public void notifyResult(int progressDialogId) {
        dismissProgress();
    }

    public boolean isRequestPending() {
        // Returns false when the host is not a BaseActivity, since only that type is asked about
        // pending calls here.
        return getActivity() instanceof BaseActivity && ((BaseActivity) getActivity()).hasPending();
    }

    /** True while the screen is hidden, when a resume should not reload it. */
    public boolean shouldSkipResume() {
        // isHidden is the Fragment flag set by hide and show transactions, not whether the view is
        // on screen.
        return isHidden();
    }

    // ---------------------------------------------------------------- calls

    public DepositPresenter getBaseActivity() {
        // All five getters return the same getCallManager object under different names.
        return getCallManager();
    }

    public DepositPresenter getCallDispatcher() {
        return getCallManager();
    }

    public DepositPresenter getCallQueue() {
        return getCallManager();
    }

    public DepositPresenter getDispatcher() {
        return getCallManager();
    }

    public DepositPresenter getRequestManager() {
        return getCallManager();
    }

    /**
     * Every call result reaches the result hooks below with its request id, result code and data.
     */
    @Override
    public void onBundleResult(int requestCode, int resultCode, Bundle data) {
        // The base handling runs first, then every hook in this fixed order. Each hook is called
        // for each result, so a subclass that overrides two of them handles a result twice.
        super.onBundleResult(requestCode, resultCode, data);
        onRequestResult(requestCode, resultCode, data);
        onSubFlowResult(requestCode, resultCode, data);
        onFragmentResult(requestCode, resultCode, data);
        handleResult(requestCode, resultCode, data);
        handleFragmentResult(requestCode, resultCode, data);
        onCallResult(requestCode, resultCode, data);
        onActivityResult(requestCode, resultCode, data);
        // The four completion hooks get only the request code and run after all the result hooks.
        onCallFinished(requestCode);
        onRequestCompleted(requestCode);
        onPendingCleared(requestCode);
        onDismissed(requestCode);
    }

    public void onRequestResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onSubFlowResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void handleResult(int requestCode, int resultCode, Bundle data) {
    }

    public void handleFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onCallResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onActivityResult(int requestCode, int resultCode, Bundle data) {
    }

    /** Called after the result hooks once a call with the request code is done. */
    public void onCallFinished(int requestCode) {
    }

    public void onRequestCompleted(int requestCode) {
    }

    public void onPendingCleared(int requestCode) {
    }

    public void onDismissed(int requestCode) {
    }

    /** The user asked to retry after an error; the screen loads its data again. */
    @Override
    public void onErrorAction(int requestCode) {
        // The base handling runs before onRetry, which is empty here, so nothing reloads unless a
        // subclass overrides onRetry.
        super.onErrorAction(requestCode);
        onRetry();
    }

    public void onRetry() {
    }

    /** An event from a list row: the view that was used and the row's data id. */
    public void onItemEvent(int viewId, int dataId) {
    }

    // ---------------------------------------------------------------- messages

    /** Shows the marketing messages of a section once its data has loaded. */
    public void navigateTo(Navigation.NavigationTarget target) {
        // target is a NavigationTarget, so this calls the showMessage overload for that type, not
        // the String one below; the three aliases come here.
        showMessage(target);
    }

    public void notifyUpdated(Navigation.NavigationTarget target) {
        navigateTo(target);
    }

    public void updateNavigation(Navigation.NavigationTarget target) {
        navigateTo(target);
    }

    public void notifyDataLoaded(Navigation.NavigationTarget target) {
        navigateTo(target);
    }

    /** Shows the message in a snackbar, with an action button when actionText is given. */
    public void showActionMessage(String message, String actionText, View.OnClickListener listener) {
        // Forwards to the base fragment's showSnackbar.
        showSnackbar(message, actionText, listener);
    }

    public void showMessage(String message) {
        // showMessage, showInfo, showSuccess and showSnackbarMessage all show the same info
        // snackbar; success gets no separate look here.
        showInfoSnackbar(message);
    }

    public void showInfo(String message) {
        showInfoSnackbar(message);
    }

    public void showSuccess(String message) {
        showInfoSnackbar(message);
    }

    public void showSnackbarMessage(String message) {
        showInfoSnackbar(message);
    }

    public void showErrorMessage(String message) {
        // Four error names share the non-fatal path; only showErrorScreen takes the fatal one.
        showNonFatalError(message);
    }

    public void showErrorToast(String message) {
        showNonFatalError(message);
    }

    public void showRefreshError(String message) {
        showNonFatalError(message);
    }

    public void showStatusError(String message) {
        showNonFatalError(message);
    }

    public void showErrorScreen(String message) {
        showFatalError(message);
    }

    /**
     * Goes straight to the host activity rather than through the base fragment's helpers.
     */
    public void showSlidingError(String message) {
        ((BaseActivity) getActivity()).showSlidingError(message);
    }

    public void showErrorSnackbar(int errorId) {
        // Takes a resource id rather than text.
        showResourceSnackbar(errorId);
    }

    /** Text for an empty list; none by default. */
    public String getEmptyMessage() {
        return null;
    }

    // ---------------------------------------------------------------- hooks

    /** Screen title; null keeps the host's title. */
    public String getTitle() {
        return null;
    }

    /**
     * Asked only when getTitle returns null.
     */
    public String getScreenTitle() {
        return null;
    }

    /**
     * Hook bodies are empty, so a subclass overrides only the names it uses; onCreateView fixes
     * their call order.
     */
    public void initAdapters() {
    }

    public void createAdapters() {
    }

    public void setupAdapters() {
    }

    public void setUpAdapters() {
    }

    public void initAdapter() {
    }

    public void loadAdapter() {
    }

    public void setUpAdapter() {
    }

    public void setupTabs() {
    }

    public void createTabs() {
    }

    public void addTabs() {
    }

    public void setUpTabs() {
    }

    public void setUpPages() {
    }

    public void setupLists() {
    }

    public void configureList() {
    }

    public void setupAddButton(ImageButton button) {
    }

    public void setupCreateButton(ImageButton button) {
    }

    public void setupPrimaryButton(ImageButton button) {
    }

    public void setUpPrimaryButton(ImageButton button) {
    }

    public void configureActionButton(ImageButton button) {
    }

    /**
     * Although declared among the primary hooks, onCreateView passes this one the secondary
     * button.
     */
    public void setupPayeeButton(ImageButton button) {
    }

    public void setupLargeButtonOne(ImageButton button) {
    }

    public void styleCreatePayeeButton(ImageButton button) {
    }

    public void styleAddPayeeButton(ImageButton button) {
    }

    public void bindPayeeButton(ImageButton button) {
    }

    public void setupRequestButton(ImageButton button) {
    }

    public void setUpSecondaryButton(ImageButton button) {
    }

    public void setupSecondaryButton(ImageButton button) {
    }

    public void setupLargeButtonTwo(ImageButton button) {
    }

    public void styleCreatePaymentButton(ImageButton button) {
    }

    public void styleTransferButton(ImageButton button) {
    }

    public void styleAddPaymentButton(ImageButton button) {
    }

    public void bindPaymentButton(ImageButton button) {
    }

    public void setupFilterButtons() {
    }

    public void addSidebarButtons() {
    }

    /**
     * Overriding either search hook makes the search row visible, even with an empty body.
     */
    public void setSearchView(SearchView searchView) {
    }

    public void setUpSearchView(SearchView searchView) {
    }

    /**
     * The filter button stays hidden unless some hook gives it a click listener before
     * onCreateView checks.
     */
    public void setFilterButton(ImageButton filterButton) {
    }

    /** Alias string ids of the screen's background and button images; 0 for none. */
    public int getBackgroundImageId() {
        // Each image and text hook returns 0 for none unless a subclass overrides it.
        return 0;
    }

    public int getBackgroundImageRes() {
        return 0;
    }

    public int getBackgroundImageResId() {
        return 0;
    }

    public int getBackgroundButtonImage() {
        return 0;
    }

    public int getButtonImage() {
        return 0;
    }

    public int getButtonImageId() {
        return 0;
    }

    public int getBackgroundTextResId() {
        return 0;
    }

    public int getButtonTextResId() {
        return 0;
    }

    public int getActionButtonsBackgroundImageRes() {
        return 0;
    }
}
