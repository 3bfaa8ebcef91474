/*
 * Hosts the cards screen: a navigation bar with a search bar and a toggle button above two child
 * fragments, a card slider and a card list. Clicks on the toggle produce DisplayType values, and
 * each type picks the toggle icon and the child to show. Search queries are applied to the filter
 * of the child being shown. The current type is kept in displayType, saved in the instance state
 * and restored on recreation. A fresh start clears the card repository's caches.
 */
package app.cards.controls;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.SearchView;

import com.dortevik.DH21377.R;

import androidx.fragment.app.FragmentTransaction;

import app.core.theme.drawables.ButtonStyler;
import app.core.resources.StringResources;
import app.core.domain.banking.support.view.utils.Analytics;
import app.base.fragment.CallAwareFragment;
import app.login.PairCreator;
import app.util.errors.UnhandledLoginTypeException;

import j.o.o;
import j.p.a.l0;
import j.p.e.j_2;
import j.q.b_2;
import j.t.a_2;

import java.util.concurrent.TimeUnit;

/**
 * Displays card information.
 */
public class CardsDisplayFragment extends CallAwareFragment {

    public static final String TAG = CardsDisplayFragment.class.getCanonicalName();

    /**
     * Sets the toggle icon and loads the screen background.
     */
    public final ButtonStyler backgroundLoader = new ButtonStyler();

    /**
     * The type currently shown; written by the click stream and stored by onSaveInstanceState.
     */
    public DisplayType displayType;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Reads back the type stored by onSaveInstanceState under the same key.
            displayType = (DisplayType) savedInstanceState.getSerializable(
                    "com.dortevik.intent.extra.KEY_INITIAL_DISPLAY_UI_TYPE");
        } else {
            // A fresh start always opens in the slider view, with the cards as the bank has them now.
            displayType = DisplayType.SLIDER;
            // On recreation this is skipped, so the cards cached by the repository are kept.
            CardListRepository.getInstance().forget();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View mainView = layoutInflater.inflate(R.layout.bank_cards_info_fragment, container, false);
        final StringResources strings = StringResources.instance;

        final androidx.fragment.app.FragmentManager childFragmentManager = getChildFragmentManager();
        // Looks up the bar by tag first, so a recreated fragment reuses the restored bar instead
        // of adding a second one.
        FacetedNavigationFragment faceNav = (FacetedNavigationFragment) childFragmentManager
                .findFragmentByTag(FacetedNavigationFragment.class.getName());

        if (faceNav == null) {
            final FacetedNavigationFragment.FacetConfiguration facetConfig =
                    new FacetedNavigationFragment.FacetConfiguration();
            facetConfig.addFacet(FacetedNavigationFragment.Facet.SEARCH_BAR);
            facetConfig.addFacet(FacetedNavigationFragment.Facet.BUTTON);

            faceNav = FacetedNavigationFragment.newInstance(facetConfig);

            final FragmentTransaction navTransaction = childFragmentManager.beginTransaction();
            navTransaction.add(R.id.facetedNavigationBar, faceNav,
                    FacetedNavigationFragment.class.getName());
            navTransaction.commit();
        }

        // Style the search bar after it's created.
        faceNav.searchBarObservable()
                .a(bindToLifecycle())
                .c((j.o.b_2<SearchView>) barView -> {
                    Analytics.styleSearchView(barView,
                            strings.getString(R.string.alias_cards_search_hint_txt),
                            strings.getColor(R.string.alias_io_form_value_text_color_txt),
                            strings.getColor(
                                    R.string.alias_io_form_value_hint_text_color_txt));
                    // Keeps the search field expanded and starts it without focus.
                    barView.setIconifiedByDefault(false);
                    barView.clearFocus();
                });

        // Each click on the facet emits the next display type, starting from the current one.
        final b_2 currentFragmentObservable =
                j.e_2.b(faceNav.facetClicks(0)
                                .b((j.o.b_2<Void>) s -> {
                                    // Logs a toggle event for each click before the click is
                                    // combined with a type.
                                    Analytics.getTracker().logEvent(1915);
                                })
                                .c((Void) null),
                        j.e_2.a(DisplayType.values())
                                .c(displayType)
                                .d()
                                .h(),
                        ReviewPairFunction.INSTANCE)
                        .b(a_2.b())
                        .a(bindToLifecycle())
                        .b((j.o.b_2<DisplayType>) s -> {
                            // Keeps displayType in step with the type shown, so
                            // onSaveInstanceState stores the latest one.
                            displayType = s;
                        })
                        .g();

        final j.e_2 searchBarEnableSubscription =
                currentFragmentObservable
                        .i((o<DisplayType, Integer>) s -> {
                            // The icon names the type a click switches to: the list shows the
                            // to-slider icon and the slider shows the to-list icon.
                            switch (s) {
                                case LIST:
                                    return R.string.alias_cards_display_type_toggle_to_slider_img;
                                case SLIDER:
                                    return R.string.alias_cards_display_type_toggle_to_list_img;
                                default:
                                    // A new DisplayType value needs a case here, or this mapping
                                    // throws.
                                    throw new UnhandledLoginTypeException(s);
                            }
                        });

        final b_2 searchEnableManager = faceNav.facetAt(0)
                .g();

        // Pairs each icon resource with the toggle's view: the first element is the resource id
        // and the second the ImageView that receives it.
        j.e_2.a(searchBarEnableSubscription, searchEnableManager, new PairCreator())
                .a(j.m.c.a_2.a())
                .c((j.o.b_2<Pair>) s -> {
                    backgroundLoader.setIcon((ImageView) s.second, ((Integer) s.first).intValue());
                });

        final b_2 fragmentUiSubscription = currentFragmentObservable
                .i((o<DisplayType, CardsBaseFragment>) s -> {
                    final CardsBaseFragment fragment;

                    switch (s) {
                        case LIST:
                            // The children are looked up by their class-name tags, the same tags
                            // used when they are added below.
                            fragment = (CardsListFragment) getChildFragmentManager()
                                    .findFragmentByTag(CardsListFragment.class.getName());
                            break;
                        case SLIDER:
                            fragment = (CardSliderFragment) getChildFragmentManager()
                                    .findFragmentByTag(CardSliderFragment.class.getName());
                            break;
                        default:
                            throw new UnhandledLoginTypeException(s);
                    }

                    // Both children are added under these tags when there is no saved state, and
                    // the fragment manager restores them otherwise. A missing one fails here
                    // instead of showing nothing.
                    if (fragment == null) {
                        throw new AssertionError("missing fragment in manager - " + s);
                    }

                    return fragment;
                })
                .g();
        fragmentUiSubscription.a(j.m.c.a_2.a())
                .c((j.o.b_2<CardsBaseFragment>) s -> {
                    final FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);

                    String checkFragmentOut;
                    // Hides the other child by tag, so only the chosen one stays visible. For
                    // example, when the slider is chosen its tag is not the list's name, so the
                    // list is hidden.
                    if (CardsListFragment.class.getName().equals(s.getTag())) {
                        checkFragmentOut = CardSliderFragment.class.getName();
                    } else {
                        checkFragmentOut = CardsListFragment.class.getName();
                    }
                    final CardsBaseFragment currentFrag = (CardsBaseFragment) getChildFragmentManager()
                            .findFragmentByTag(checkFragmentOut);
                    if (currentFrag != null) {
                        fragmentTransaction.hide(currentFrag);
                    }
                    fragmentTransaction.show(s);
                    fragmentTransaction.commit();
                });

        final j.e_2 searchQueries = faceNav.searchQueries()
                .a(bindToLifecycle())
                .b(a_2.b())
                .a(a_2.b())
                .c((o<CharSequence, j.e_2>) s -> {
                    // Empty and non-empty queries take different paths: only a non-empty one goes
                    // through the one-second l0 step.
                    if (TextUtils.isEmpty(s)) {
                        return j.p.a.c_2.b;
                    } else {
                        return j.e_2.b(new l0(1L, TimeUnit.SECONDS, a_2.b()));
                    }
                })
                .b((j.o.b_2<CharSequence>) s -> {
                    // Logs a search event for each query that reaches this step.
                    Analytics.getTracker().logEvent(1916);
                });

        // Apply each search query to the filter of the fragment being shown.
        j.e_2.a(fragmentUiSubscription.b(a_2.b())
                                .h((o<CardsBaseFragment, j.e_2>) f ->
                                        j.e_2.b(() -> {
                                            // Takes the filter of the child being shown, read
                                            // again each time the shown child changes.
                                            final Filter filter = f.getFilter();
                                            return new j_2<>(filter);
                                        })
                                                .b(j.m.c.a_2.a())
                                                .b(f.lifecycle().a(1)
                                                        .n()
                                                        .f(event -> {
                                                            // Lifecycle events with ordinals 1 to 6 pass this
                                                            // test; ordinal 0 and ordinals 7 and above do not.
                                                            switch (event.ordinal()) {
                                                                case 1:
                                                                case 2:
                                                                case 3:
                                                                case 4:
                                                                case 5:
                                                                case 6:
                                                                    return true;
                                                                default:
                                                                    return false;
                                                            }
                                                        }))),
                        searchQueries, new PairCreator())
                .b(a_2.b())
                .a(j.m.c.a_2.a())
                .a((j.o.b_2<Pair>) s -> {
                    // The pair holds the shown child's Filter first and the query second, so a
                    // query filters only the visible child's items.
                    Filter fil = (Filter) s.first;
                    fil.filter((CharSequence) s.second);
                }, (j.o.b_2<Throwable>) s -> {
                    // Throwables from the combined fragment and query sources arrive in this
                    // second handler.
                    s.toString();
                });


        // Only add the display fragments when the state is not restored; the pending
        // transactions are executed right away so the fragments can be looked up.
        if (savedInstanceState == null) {
            // Both children start hidden; the display type then decides which one is shown.
            final CardSliderFragment sliderFragment = new CardSliderFragment();
            final CardsListFragment listFragment = new CardsListFragment();

            final FragmentTransaction fragmentTransaction =
                    getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.cardsDisplayUiContainer, sliderFragment,
                    CardSliderFragment.class.getName());
            // Added but also marked hidden.
            fragmentTransaction.hide(sliderFragment);

            fragmentTransaction.add(R.id.cardsDisplayUiContainer, listFragment,
                    CardsListFragment.class.getName());
            // Added but also marked hidden.
            fragmentTransaction.hide(listFragment);

            fragmentTransaction.commit();
            // Without this, the tag lookups in the fragment mapping would find null and throw
            // their AssertionError.
            getChildFragmentManager().executePendingTransactions();
        }

        // Called after both children have been added and committed, so that anything these calls
        // trigger can find the children by tag.
        searchEnableManager.p();
        fragmentUiSubscription.p();
        currentFragmentObservable.p();

        // Sets the screen title from the cards title string.
        Analytics.setScreenTitle(getActivity(),
                strings.getString(R.string.alias_dashboard_screentitlecards_txt), true);

        return mainView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loaded once the view exists, using the same ButtonStyler that sets the toggle icon.
        backgroundLoader.loadBackground(view, R.string.alias_cards_background_img, null);
    }

    /**
     * Keeps the display type and drops the click; ReviewPairFunction calls it when a click is
     * combined with a type.
     */
    public static DisplayType passThrough(final Void s1, final DisplayType s2) {
        return s2;
    }

    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Stored under the key that onCreate reads back.
        savedInstanceState.putSerializable("com.dortevik.intent.extra.KEY_INITIAL_DISPLAY_UI_TYPE",
                displayType);
    }

    /**
     * The ways the cards can be displayed.
     */
    public enum DisplayType {
        /**
         * values() passes the types to the toggle stream in this order, and SLIDER is also the
         * type used on a fresh start.
         */
        SLIDER,
        LIST;
    }
}
