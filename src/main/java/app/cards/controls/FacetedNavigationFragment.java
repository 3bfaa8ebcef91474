package app.cards.controls;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.dortevik.DH21377.R;

import d.b0.w;

import app.core.domain.banking.support.view.utils.Analytics;
import app.util.errors.UnhandledLoginTypeException;
import app.parcel.TypedCreator;

import e.f.a.b.i_2;

import j.o.o;
import j.v.b_2;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Reusable UI component that allows component selection through menu buttons and a search bar.
 * Menu button and search bar visibility and ordering is customized by constructing a {@link
 * FacetConfiguration} and passing it to {@link
 * FacetedNavigationFragment#newInstance(FacetedNavigationFragment.FacetConfiguration)}.
 */
public class FacetedNavigationFragment extends e.l.a.j.a.c_2 {

    /**
     * The configuration travels in the fragment arguments, so it is restored when the fragment is
     * recreated. The key must match the one read in onCreateView.
     */
    public static FacetedNavigationFragment newInstance(final FacetedNavigationFragment.FacetConfiguration configuration) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("com.dortevik.intent.extra.ARG_CONFIGURATION", configuration);

        final FacetedNavigationFragment instance = new FacetedNavigationFragment();
        instance.setArguments(bundle);

        return instance;
    }

    public final b_2<SearchView> searchViewSubject;
    public final b_2<List<ImageView>> facetViewsSubject;

    /**
     * Public because the framework recreates fragments through it. Use newInstance instead:
     * without arguments, onCreateView throws NullPointerException.
     */
    @Deprecated
    public FacetedNavigationFragment() {
        super();

        // Assigned here, so facetAt and searchQueries can be called before the view exists.
        this.searchViewSubject = b_2.n();
        this.facetViewsSubject = b_2.n();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup vg,
                             final Bundle ig) {
        /*
         * inflate the view
         */
        final ViewGroup frame = (ViewGroup) inflater.inflate(R.layout.faceted_navigation_ui, vg, false);

        final FacetConfiguration configuration = getArguments().getParcelable("com.dortevik.intent.extra.ARG_CONFIGURATION");

        // 4 dp on each side, so two neighbouring facets sit 8 dp apart.
        final int horizontalSpace = (int) Analytics.dpToPx(4);

        final List<ImageView> facetViews = new LinkedList<ImageView>();

        for (final Facet facet : configuration.facets) {
            final View view;
            // Starts at zero width and zero weight. The search bar then takes weight 1 and fills
            // the remaining width; buttons switch to wrap_content.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0);
            params.setMarginStart(horizontalSpace);
            params.setMarginEnd(horizontalSpace);

            switch (facet) {
                case SEARCH_BAR:
                    view = new SearchView(frame.getContext());
                    this.searchViewSubject.b((SearchView) view);

                    params.weight = 1f;
                    break;

                case BUTTON:
                    final ImageView imageView = new ImageView(frame.getContext());
                    view = imageView;

                    // expand the view size to match the desired form factor
                    imageView
                            .setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.io_form_icon_height));
                    imageView
                            .setMinimumWidth(getResources().getDimensionPixelSize(R.dimen.io_form_icon_width));
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                    // Only buttons are listed, so facetAt indices skip the search bar. With
                    // [BUTTON, SEARCH_BAR, BUTTON], facetAt(1) is the second button.
                    facetViews.add(imageView);

                    params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    break;

                // Not reached by the two current values. A new Facet constant needs a case here,
                // or view creation throws.
                default:
                    throw new UnhandledLoginTypeException(facet);
            }

            view.setLayoutParams(params);
            frame.addView(view);
        }

        // Read-only, so subscribers cannot change the list of views.
        this.facetViewsSubject.b(Collections.unmodifiableList(facetViews));
        return frame;
    }

    @Override
    public void onDestroy() {
        // The subjects are ended only with the fragment, not with its view, because they live as
        // long as the fragment.
        super.onDestroy();

        /*
         * stop broadcasting events to observers
         */
        this.searchViewSubject.a();
        this.facetViewsSubject.a();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // clear the references to the views
        this.searchViewSubject.b((SearchView) null);
        this.facetViewsSubject.b((List<ImageView>) null);
    }

    /**
     * Indices count the button facets in the order they were added to the
     * {@link FacetConfiguration}.
     *
     * @param index index of the button facet
     * @return an event stream with the view of the indicated facet
     */
    public j.e_2<ImageView> facetAt(final int index) {
        // The index is not range-checked; asking for more buttons than exist throws
        // IndexOutOfBoundsException when the list arrives.
        return this.facetViewsSubject
                .b()
                .c(1)
                .i(new o() {
                    @Override
                    public Object a(final Object views) {
                        return (ImageView) ((List) views).get(index);
                    }
                });
    }

    /**
     * Generates an event whenever the button at the indicated position in the UI is clicked.
     */
    public j.e_2<Void> facetClicks(final int index) {
        return this.facetAt(index)
                   .h(new o() {
                       @Override
                       public Object a(final Object view) {
                           return w.a((View) view);
                       }
                   });
    }

    /**
     * @return an event stream of the search bar's query text
     */
    public j.e_2<CharSequence> searchQueries() {
        return searchBarObservable().h(new o() {
            @Override
            public Object a(final Object searchView) {
                final SearchView view = (SearchView) searchView;
                w.c(view, "view == null");
                return j.e_2.a(new i_2(view));
            }
        });
    }

    public j.e_2<SearchView> searchBarObservable() {
        return this.searchViewSubject.b().c(1);
    }

    public enum Facet {
        SEARCH_BAR, BUTTON;

        private Facet() {}
    }

    public static final class FacetConfiguration implements Parcelable {

        @Override
        public int describeContents() {
            // No file descriptors in the parcel.
            return 0;
        }

        public static final Parcelable.Creator<FacetConfiguration> CREATOR =
                new TypedCreator(FacetConfiguration.class) {

                    @Override
                    public Object createFromParcel(final Parcel source,
                                                   final ClassLoader classLoader) {
                        return new FacetConfiguration(source);
                    }
                };

        public final List<Facet> facets;

        public FacetConfiguration(final Parcel in) {
            // Reads back the list written by writeToParcel, in the same order.
            this.facets = (List<Facet>) in.readSerializable();
        }

        /**
         * Constructs the default facet configuration: none.
         */
        public FacetConfiguration() {
            super();
            // LinkedList is Serializable, which the cast in writeToParcel needs.
            this.facets = new LinkedList<Facet>();
        }

        /**
         * Adds a facet to configuration. The ordering of facet placement follows the observed
         * ordering of calls to this method.
         *
         * @return {@code this}
         * @throws IllegalArgumentException if {@link Facet#SEARCH_BAR} is configured multiple times
         */
        public FacetedNavigationFragment.FacetConfiguration addFacet(final Facet facet) {
            // Only the search bar is limited to one; buttons may repeat.
            if ((Facet.SEARCH_BAR == facet) && this.facets.contains(facet)) {
                throw new IllegalArgumentException("cannot add search facet to configuration multiple times");
            }

            this.facets.add(facet);
            return this;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The cast holds because `facets` always comes from this constructor or from a parcel
            // written here.
            dest.writeSerializable((Serializable) this.facets);
        }
    }
}
