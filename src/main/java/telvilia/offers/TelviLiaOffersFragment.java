/*
 * Hosts a two-page pager of offer lists, one for saved offers and one for all offers, and handles
 * their service results in onBundleResult. onCreate shows a wait message, starts a location fetch
 * and builds the pager adapter before any view exists. When the fetch ends, onLocationResult
 * either sends the location to the service or shows an alert with a retry. The list and dialog
 * entry points set selectedOffer and detailDialog before they send a request, because
 * onBundleResult reads both fields when the result returns. onBundleResult and onError2 find both
 * pages by the tags that the pager adapter sets, so both pages must already be instantiated.
 */
package telvilia.offers;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.core.domain.banking.support.view.utils.Analytics;
import app.core.model.services.rewards.offers.Offer;
import app.core.model.services.rewards.offers.OffersResponse;
import app.service.request.LoadRewardsRequest;
import app.service.request.LocationUpdateRequest;
import app.service.request.OfferSelectRequest;
import app.service.request.SaveOfferRequest;
import app.service.request.UnsaveOfferRequest;
import app.core.resources.StringResources;
import app.base.fragment.CallAwareFragment;
import app.core.ui.rewards.detail.BuzzPointsDetailDialog;
import telvilia.offers.list.TelviLiaPagerAdapter;
import app.location.LocationFetcher;

import com.dortevik.App;
import com.dortevik.DH21377.R;
import com.dortevik.widgets.SlidingTabLayout;

import java.util.List;

/**
 * The Buzz Points offers container, which holds the "My offers" and "All Offers" tabs.
 */
public class TelviLiaOffersFragment extends CallAwareFragment implements TelviLiaCallbacks {
	public static final String TAG = TelviLiaOffersFragment.class.getCanonicalName();

	/**
	 * Set to 0 in onCreateView and passed to the detail dialog; nothing shown here changes it
	 * afterwards.
	 */
	public int currentTab;

	/* View Pager Data. */
	public ViewPager viewPager;
	/**
	 * Built in onCreate, before the view exists, so onViewCreated can attach it; because the
	 * instance is retained, the same adapter and its lists survive configuration changes.
	 */
	public TelviLiaPagerAdapter pagerAdapter;
	public SlidingTabLayout tabLayout;

	/* Location Data. */
	public LocationFetcher locationTask;
	/**
	 * The offer that save, unsave and detail results act on; written to the instance state bundle
	 * and read back in onCreateView under the same key.
	 */
	public Offer selectedOffer;
	/**
	 * Null for saves started from the list, so the save result skips the dialog state reset; set
	 * when a save or unsave starts from the dialog.
	 */
	public BuzzPointsDetailDialog detailDialog;
	/**
	 * 0 when the selected offer was saved at selection time, 1 otherwise; passed unchanged to the
	 * detail dialog.
	 */
	public int selectedOfferMode;

	/* Offers Data. */
	public OffersResponse allOffersResponse;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		this.viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		this.viewPager.setAdapter(this.pagerAdapter);
		this.tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
		this.tabLayout.setSelectedIndicatorColors(
				StringResources.instance.getColor(R.string.alias_telvilia_tabbartintcolorselected_txt));
		this.tabLayout.setBackgroundColor(
				StringResources.instance.getColor(R.string.alias_global_tabbarbackgroundcolor_txt));
		this.tabLayout.setDividerColors(
				StringResources.instance.getColor(R.string.alias_telvilia_tabbartintcolor_txt));
		this.tabLayout.setViewPager(this.viewPager);

		// My offers: silent, since the pages that show progress are not laid out yet.
		this.getCallManager().execute(new LoadRewardsRequest(), true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Retain data during devices changes, etc. */
		this.setRetainInstance(true);

		/* Show wait dialog while we load rewards and offers. */
		this.showResourceMessage(104);

		/* Load the location first. */
		this.loadLocation();

		// Two pages: position 0 is my offers and position 1 is all offers, matching getPageTitle
		// and instantiateItem. The location fetch has already started here, so its callback can
		// run before onViewCreated sets viewPager.
		this.pagerAdapter = new TelviLiaPagerAdapter(2, this);
	}

	/**
	 * Every result first stops both refresh spinners and the progress dialog, then lets the base
	 * class do common error handling before branching on the request code. Successful codes 2 and
	 * 10, and codes 11 and 212 when the offer is found in my offers, fall through to setMyOffers
	 * at the end. Codes 8 and 9 return after updating their own views. A non-200 code ends the
	 * method and shows a fatal error only when it is 201.
	 */
	@Override
	public void onBundleResult(int requestCode, int resultCode, Bundle resultData) {
		/* Stop the refresh indicators. */
		SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) viewPager.findViewWithTag("myOffersView").findViewById(R.id.swiperefresh);
		refreshLayout.setRefreshing(false);
		refreshLayout = (SwipeRefreshLayout) viewPager.findViewWithTag("allOffersView").findViewById(R.id.swiperefresh);
		refreshLayout.setRefreshing(false);
		this.dismissProgress();

		/* Common error handling. */
		super.onBundleResult(requestCode, resultCode, resultData);

		// Stays null unless a success branch assigns it; only those branches reach the setMyOffers
		// call after the switch.
		List<Offer> offers = null;
		switch (requestCode) {
			// For code 2 the my-offers list comes from the shared config's rewards response, not
			// from the result bundle.
			case 2:
				if (resultCode == 200) {
					offers = App.instance.getConfig().rewardsResponse.offers;
				} else if (resultCode == 201) {
					this.showFatalError(resultData.getString(Intent.EXTRA_TEXT));
					return;
				} else {
					return;
				}
				break;
			// The all-offers response is kept in a field, and its offers replace the all-offers
			// page's list and adapter.
			case 9:
				if (resultCode == 200) {
					this.allOffersResponse = (OffersResponse) resultData.getSerializable
							("com.dortevik.intent.extra.BUZZ_POINTS_ALL_OFFERS");
					((TelviLiaPagerAdapter) this.viewPager.getAdapter()).setAllOffers(this.allOffersResponse.getOffers());
				} else if (resultCode == 201) {
					this.showFatalError(resultData.getString(Intent.EXTRA_TEXT));
				}
				return;
			// On a successful save, the selected offer and its match by id in all offers are
			// marked saved. The matched entry is appended to my offers, or the selected offer
			// itself when no id matches. Example: if the selected id is at all-offers index 3,
			// allOffers[3] is flagged and that same object is added to myOffers.
			case 10:
				if (resultCode == 200) {
					// Only a save started from the dialog has a dialog here; list saves clear
					// detailDialog first.
					if (this.detailDialog != null) {
						this.detailDialog.setState(0);
					}
					this.selectedOffer.setSaved(true);
					// Reads the adapter's current list, which setAllOffers may have replaced since
					// the adapter was built.
					List<Offer> allOffers = ((TelviLiaPagerAdapter) this.viewPager.getAdapter()).allOffers;
					int index = this.indexOfOffer(allOffers, this.selectedOffer.getId());
					if (index >= 0) {
						allOffers.get(index).setSaved(true);
					}
					((TelviLiaPagerAdapter) this.viewPager.getAdapter()).setAllOffers(allOffers);
					// myOffers is edited in place and then handed back through setMyOffers after
					// the switch, which builds a new list adapter around it.
					offers = ((TelviLiaPagerAdapter) this.viewPager.getAdapter()).myOffers;
					offers.add(index >= 0 ? allOffers.get(index) : this.selectedOffer);
				} else if (resultCode == 201) {
					this.showFatalError(resultData.getString(Intent.EXTRA_TEXT));
					return;
				} else {
					return;
				}
				break;
			// Unsave from the detail dialog: dismisses the dialog, shows a confirmation, clears
			// the saved flag in all offers and removes the offer from my offers. detailDialog is
			// read without a null check; onUnsaveOfferRequested sets it.
			case 11:
				if (resultCode == 200) {
					this.detailDialog.getDialog().dismiss();
					this.showAlert(
							StringResources.instance.getString(R.string.alias_buzz_points_detail_offer_sent_title_txt),
							StringResources.instance.getString(R.string.alias_buzz_points_detail_offer_sent_message_txt));

					/* Remove the offer reference from the all offers list. */
					List<Offer> allOffers = ((TelviLiaPagerAdapter) this.viewPager.getAdapter()).allOffers;
					int index = this.indexOfOffer(allOffers, this.selectedOffer.getId());
					if (index >= 0) {
						allOffers.get(index).setSaved(false);
						((TelviLiaPagerAdapter) this.viewPager.getAdapter()).setAllOffers(allOffers);
					}

					/* Remove the offer reference from the my offers list. */
					offers = ((TelviLiaPagerAdapter) this.viewPager.getAdapter()).myOffers;
					// If the offer is not in my offers, the method returns without rebuilding the
					// my-offers adapter.
					index = this.indexOfOffer(offers, this.selectedOffer.getId());
					if (index >= 0) {
						offers.get(index).setSaved(false);
						offers.remove(index);
					} else {
						return;
					}
				} else if (resultCode == 201) {
					this.showFatalError(resultData.getString(Intent.EXTRA_TEXT));
					return;
				} else {
					return;
				}
				break;
			// Same list updates as code 11, but with no dialog or alert; onOfferDetailRequested
			// passes this code for unsaves started from the list.
			case 212:
				if (resultCode == 200) {
					/* Remove the offer reference from the all offers list. */
					List<Offer> allOffers = ((TelviLiaPagerAdapter) this.viewPager.getAdapter()).allOffers;
					int index = this.indexOfOffer(allOffers, this.selectedOffer.getId());
					if (index >= 0) {
						allOffers.get(index).setSaved(false);
						((TelviLiaPagerAdapter) this.viewPager.getAdapter()).setAllOffers(allOffers);
					}

					/* Remove the offer reference from the my offers list. */
					offers = ((TelviLiaPagerAdapter) this.viewPager.getAdapter()).myOffers;
					index = this.indexOfOffer(offers, this.selectedOffer.getId());
					if (index >= 0) {
						offers.get(index).setSaved(false);
						offers.remove(index);
					} else {
						return;
					}
				} else if (resultCode == 201) {
					this.showFatalError(resultData.getString(Intent.EXTRA_TEXT));
					return;
				} else {
					return;
				}
				break;
			// Builds the detail dialog from the returned JSON string, the current tab and the mode
			// that onOfferSelected recorded.
			case 8:
				if (resultCode == 200) {
					String jsonString = resultData.getString("com.dortevik.intent.extra.BUZZ_POINTS_OFFER_DETAILS");
					// Display the dialog using results from offer detail service
					BuzzPointsDetailDialog dialog = new BuzzPointsDetailDialog(
							TelviLiaOffersFragment.this, jsonString, this.currentTab, this.selectedOfferMode);
					dialog.show(this.getActivity().getSupportFragmentManager(),
							"buzz_points_offers_detail_dialog");
				} else if (resultCode == 201) {
					this.showFatalError(resultData.getString(Intent.EXTRA_TEXT));
				}
				return;
			// Unknown codes leave both lists untouched.
			default:
				return;
		}
		((TelviLiaPagerAdapter) this.viewPager.getAdapter()).setMyOffers(offers);
	}

	@Override
	public void onError2(int requestCode, int flags) {
		/* Only report errors when no list is being refreshed. */
		SwipeRefreshLayout myRefreshLayout = (SwipeRefreshLayout) viewPager.findViewWithTag("myOffersView").findViewById(R.id.swiperefresh);
		SwipeRefreshLayout allOfferRefreshLayout = (SwipeRefreshLayout) viewPager.findViewWithTag("allOffersView").findViewById(R.id.swiperefresh);
		if (!myRefreshLayout.isRefreshing() && !allOfferRefreshLayout.isRefreshing()) {
			super.onError2(requestCode, flags);
		}
	}

	/**
	 * Reached from a row's state icon when the offer is not saved; selectedOffer is set first
	 * because the save result reads it.
	 */
	public void onOfferTapped(Offer offer) {
		this.selectedOffer = offer;
		// No detail dialog is involved when saving from the list
		this.detailDialog = null;
		this.getCallManager().execute(
				new SaveOfferRequest(this.selectedOffer.getId()));
	}

	/**
	 * Keeps the dialog so the unsave result can dismiss it; the offer id comes from selectedOffer
	 * as set by onOfferSelected, since no offer is passed in.
	 */
	public void onUnsaveOfferRequested(BuzzPointsDetailDialog unsaveDialog) {
		this.detailDialog = unsaveDialog;
		this.getCallManager().execute(
				new UnsaveOfferRequest(this.selectedOffer.getId()));
	}

	public void onOfferSelected(Offer offer) {
		this.selectedOffer = offer;
		/*
		 * Remember the offer detail mode (0 when the offer is saved, 1 otherwise) to display
		 * the appropriate offer detail layout.
		 */
		this.selectedOfferMode = selectedOffer.isSaved() ? 0 : 1;

		String offerID = offer.getId();
		this.getCallManager().execute(
				new OfferSelectRequest(offerID));
	}

	/**
	 * The my-offers pull-to-refresh action; unlike the load in onViewCreated, this request is not
	 * flagged silent.
	 */
	public void reloadOffers() {
		this.getCallManager().execute(new LoadRewardsRequest());
	}

	/**
	 * Wrapper for location fetcher implementation specific to Buzz Points.
	 */
	public static class LocationLoader extends LocationFetcher {
		public TelviLiaCallbacks listener;

		public LocationLoader(Activity activity, TelviLiaCallbacks listener) {
			super(activity);
			this.listener = listener;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * The base fetcher's deliverResult gets the location before the listener is told, and the
		 * listener then reads lastLocation from the task.
		 */
		@Override
		public void onPostExecute(Object result) {
			super.deliverResult((Location) result);
			listener.onLocationResult();
		}
	}

	/**
	 * Create the location asynctask fetcher and load.
	 */
	public void loadLocation() {
		// The single task argument is the timeout in milliseconds from resources. The task is kept
		// so onLocationResult can read its location and onDestroy can cancel it. Callers are
		// onCreate, the all-offers refresh and the alert's retry button.
		this.locationTask = (LocationLoader) new TelviLiaOffersFragment.LocationLoader(this.getActivity(), this)
				.execute(this.getResources().getInteger(R.integer.location_timeout_millis));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Restore state
		if (savedInstanceState != null) {
			this.selectedOffer = (Offer) savedInstanceState.getSerializable("com.dortevik.intent.extra.EXTRA_ACTIVE_OFFER");
		}

		View view = inflater.inflate(R.layout.buzz_points_offers, container, false);

		/* Track the screen view. */
		String screenName = StringResources.instance.getString(
				R.string.alias_dashboard_screen_title_buzz_point_offers_txt);
		Analytics.trackScreen(this.getActivity(), screenName, true);

		// Reset to the first tab every time the view is created.
		this.currentTab = 0;

		return view;
	}

	/**
	 * With a location, it is sent to the service and the progress message stays until that result
	 * arrives. Without one, progress and spinners are cleared and an alert offers a retry.
	 */
	@Override
	public void onLocationResult() {
		if (this.locationTask.lastLocation != null) {
			this.getCallManager().execute(new LocationUpdateRequest(this.locationTask.lastLocation));
		} else {
			this.dismissProgress();
			/* Stop the refresh indicators. */
			if (viewPager != null) {
				SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) viewPager.findViewWithTag("myOffersView").findViewById(R.id.swiperefresh);
				refreshLayout.setRefreshing(false);
				refreshLayout = (SwipeRefreshLayout) viewPager.findViewWithTag("allOffersView").findViewById(R.id.swiperefresh);
				refreshLayout.setRefreshing(false);
			}

			/* Show alert for location failure. */
			String title = StringResources.instance.getString(
					R.string.alias_buzz_points_no_location_message_title_txt);
			String message = StringResources.instance.getString(
					R.string.alias_buzz_points_no_location_message_txt);
			AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
			builder.setTitle(title)
					.setMessage(message)
					.setPositiveButton(StringResources.instance.getString(
							R.string.alias_global_usermsgbuttonacknowledge_txt),
							(dialog, which) -> {
								/* Show loading dialog and reload location. */
								TelviLiaOffersFragment.this.showResourceMessage(104);
								// Each retry restarts the fetch, and each further failure shows a
								// new alert, until a location is found.
								TelviLiaOffersFragment.this.loadLocation();
							});

			builder.create().show();
		}
	}

	@Override
	public void onDestroy() {
		// Because the instance is retained, this runs on real destruction and not on rotation, so
		// a running fetch survives rotation.
		super.onDestroy();

		/* Cancel loading location, if necessary. */
		if (this.locationTask != null && this.locationTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			this.locationTask.cancel(true);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putSerializable("com.dortevik.intent.extra.EXTRA_ACTIVE_OFFER", this.selectedOffer);
	}

	/**
	 * Linear search by id that returns the first match, or -1 when none matches. Example: ids [A,
	 * B, B] with id B gives 1.
	 */
	public int indexOfOffer(List<Offer> offerList, String id) {
		for (int i = 0; i < offerList.size(); i++) {
			if (offerList.get(i).getId().equals(id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Saves the selected offer from the detail dialog, unless it is already saved.
	 */
	public void showMessage(BuzzPointsDetailDialog telviLiaDetailDialog) {
		// When the selected offer is already saved, no request is sent and detailDialog keeps its
		// previous value.
		if (this.selectedOffer.isSaved()) {
			return;
		}

		this.detailDialog = telviLiaDetailDialog;
		this.getCallManager().execute(new SaveOfferRequest(this.selectedOffer.getId()));
	}

	/**
	 * Unsaves the given offer straight from the list.
	 */
	public void onOfferDetailRequested(Offer offer) {
		// Passes code 212 explicitly, so the result takes the list unsave path in onBundleResult,
		// which never touches detailDialog.
		this.selectedOffer = offer;

		this.getCallManager().execute(
				new UnsaveOfferRequest(212, offer.getId()));
	}
}
