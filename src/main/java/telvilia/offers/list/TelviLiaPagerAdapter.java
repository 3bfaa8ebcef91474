/*
 * Supplies the two pages of the offers pager, each a pull-to-refresh list, and owns the my-offers
 * and all-offers lists with their list adapters. instantiateItem inflates a page and tags it so
 * the fragment can find it. It also registers the page's refresh layout with the activity and
 * wires the refresh action: rewards for my offers, location for all offers. setAllOffers and
 * setMyOffers swap in a list and a new adapter, so the matching ListView must already exist. The
 * fragment's result handler reads and edits the public lists in place.
 */
package telvilia.offers.list;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import app.core.model.services.rewards.offers.Offer;
import app.core.resources.StringResources;
import app.base.fragment.BaseActivity;
import telvilia.offers.TelviLiaOffersFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter for the My Offers and All Offers tabs of Buzz Points.
 */
public class TelviLiaPagerAdapter extends PagerAdapter {
    /* Main Data. */
    public final int pageCount;
    public final TelviLiaOffersFragment fragment;
    /**
     * The view of the most recently instantiated page; it is overwritten on each instantiateItem
     * call.
     */
    public View currentPageView = null;
    public List<Offer> allOffers;
    public List<Offer> myOffers;
    public OffersAdapter allOffersAdapter;
    public OffersAdapter myOffersAdapter;
    /**
     * Holds only the last instantiated page's layout, although both pages' layouts are registered
     * with the activity.
     */
    public SwipeRefreshLayout refreshLayout;
    /**
     * Null until page 1 is instantiated; setAllOffers uses it directly.
     */
    public ListView allOffersList;
    public ListView myOffersList;

    /**
     * Starts with empty lists behind real adapters, so both lists show zero rows until data
     * arrives.
     */
    public TelviLiaPagerAdapter(int count, TelviLiaOffersFragment fragment) {
        this.pageCount = count;

        this.fragment = fragment;

        allOffers = new ArrayList<>();

        myOffers = new ArrayList<>();

        this.allOffersAdapter = new OffersAdapter(this.fragment, this.allOffers);
        this.myOffersAdapter = new OffersAdapter(this.fragment, this.myOffers);
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the page view itself, as returned from instantiateItem.
        return object == view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String text;
        switch (position) {
            case 0:
                text = StringResources.instance.getString(R.string.alias_buzz_points_offers_my_offers_title);
                break;
            case 1:
                text = StringResources.instance.getString(R.string.alias_buzz_points_offers_all_offers_title);
                break;
            // Any position other than 0 or 1 gets the error title; the fragment passes a page
            // count of 2.
            default:
                text = StringResources.instance.getString(R.string.alias_global_tab_title_error_txt);
                break;
        }
        return text;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(container.getContext().LAYOUT_INFLATER_SERVICE);
        switch (position) {
            case 0:
                this.currentPageView = inflater.inflate(
                        R.layout.buzz_points_my_offers, container, false);
                // These tag strings must match the ones the fragment passes to findViewWithTag.
                this.currentPageView.setTag("myOffersView");
                break;
            case 1:
                this.currentPageView = inflater.inflate(
                        R.layout.buzz_points_all_offers, container, false);
                this.currentPageView.setTag("allOffersView");
                break;
        }

        /* Add the view to the container if it's a standard tab. */
        if (this.currentPageView != null) {
            container.addView(this.currentPageView);
        }

        this.refreshLayout = (SwipeRefreshLayout) this.currentPageView.findViewById(R.id.swiperefresh);
        ((BaseActivity) fragment.getActivity()).registerRefreshLayout(this.refreshLayout);

        switch (position) {
            case 0:
                // Pulling my offers reloads rewards through the fragment.
                this.refreshLayout.setOnRefreshListener(() -> fragment.reloadOffers());

                this.myOffersList = (ListView) this.currentPageView.findViewById(R.id.list_buzz_points_my_offers);
                this.myOffersList.setDivider(
                        new ColorDrawable(StringResources.instance.getColor(
                                R.string.alias_global_cellseparatorcolor_txt).intValue()));
                this.myOffersList.setDividerHeight(container.getResources()
                        .getDimensionPixelSize(R.dimen.divider_height));
                // The adapter set here is replaced right away by setMyOffers with the config's
                // rewards offers, which must already be loaded when this page is built.
                this.myOffersList.setAdapter(this.myOffersAdapter);

                /* Populate my offers from the loaded rewards. */
                this.setMyOffers(App.instance.getConfig().rewardsResponse.offers);
                break;
            case 1:
                // Pulling all offers restarts the location fetch, which then sends the new
                // location to the service.
                this.refreshLayout.setOnRefreshListener(() -> fragment.loadLocation());

                this.allOffersList = (ListView) this.currentPageView.findViewById(R.id.list_buzz_points_all_offers);
                this.allOffersList.setDivider(
                        new ColorDrawable(StringResources.instance.getColor(
                                R.string.alias_global_cellseparatorcolor_txt).intValue()));
                this.allOffersList.setDividerHeight(container.getResources().getDimensionPixelSize(R.dimen.divider_height));
                this.allOffersList.setAdapter(this.allOffersAdapter);

                // The all-offers list is left with its current adapter; new data comes only
                // through setAllOffers.
                break;
        }

        return currentPageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Stores the caller's list itself, with no copy, so the fragment's later in-place edits reach
     * this adapter. allOffersList must be set, which means page 1 must be instantiated.
     */
    public void setAllOffers(List<Offer> offers) {
        this.allOffers = offers;
        this.allOffersAdapter = new OffersAdapter(this.fragment, this.allOffers);
        this.allOffersList.setAdapter((this.allOffersAdapter));
    }

    /**
     * Called from instantiateItem and after each successful my-offers change in the fragment;
     * myOffersList must be set, which means page 0 must be instantiated.
     */
    public void setMyOffers(List<Offer> offers) {
        this.myOffers = offers;
        this.myOffersAdapter = new OffersAdapter(this.fragment, this.myOffers);
        this.myOffersList.setAdapter((this.myOffersAdapter));
    }
}
