/*
 * Shows a horizontal carousel of cards with the control items of the selected card below it, and a
 * footer link to an info page. Selection flows through selectionSubject: selectFirstCard hands a
 * card to it, the subscription set up in onContentViewCreated swaps in that card's controls, and a
 * click on a control row receives the selected card to open its details screen. selectionSubject
 * is created in onCreate, so onContentViewCreated and selectFirstCard depend on onCreate having
 * run first.
 */
package app.cards.controls;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;
import com.dortevik.app.cards.BankCardControlGroupDetailsUi;
import com.dortevik.app.web.WebViewActivity;

import androidx.fragment.app.FragmentManager;
import d.v.d.v;

import app.core.domain.banking.support.view.utils.Analytics;
import app.core.service.strings.AppStrings;
import app.ui.list.BindableAdapter;
import app.ui.list.SpacingDecoration;

import j.v.b_2;

import java.util.List;

public final class CardSliderFragment extends CardsBaseFragment {
    public b_2<CardItem> selectionSubject;

    /**
     * Animate the view to the given scale and back down to normal to show selection
     *
     * @param view      view to scale
     * @param scaleEnd  horizontal scale factor
     * @param scaleY    vertical scale factor
     * @param duration  length of animation
     */
    public final void animateScale(final View view, final float scaleEnd, final float scaleY,final int duration){
        // The view grows to the given scale and, once that animation ends, shrinks back to 1 over
        // the same duration, so the whole pulse takes twice the duration, e.g. 300 ms for a
        // duration of 150.
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        view.animate()
            .setInterpolator(accelerateDecelerateInterpolator)
            .scaleY(scaleY)
            .scaleX(scaleEnd)
            .setDuration(duration)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    // Clearing the listener matters because a ViewPropertyAnimator keeps its
                    // listener between animations; left in place, the end of this return animation
                    // would call onAnimationEnd again and restart it.
                    view.animate().setInterpolator(new AccelerateDecelerateInterpolator())
                        .scaleY(1f)
                        .scaleX(1f)
                        .setDuration(duration)
                        .setListener(null);
                }
            });
    }

    /**
     * Animate a fragment's scale
     */
    public static void animateFragmentScale(CardSliderFragment fragment,final View view, final float scaleEnd, final float scaleY,final int duration){
        fragment.animateScale(view,scaleEnd,scaleY,duration);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before the view exists, so the subscription made in onContentViewCreated
        // and the card passed by selectFirstCard have a subject to use.
        selectionSubject = b_2.n();
    }

    @Override
    public BindableAdapter<CardItem, ?> createPresenter(final j.v.f_2<CardItem, CardItem> clickAction) {
        // Supplies the carousel adapter; clickAction is handed straight to CardsAdapter.
        return new CardsAdapter(clickAction);
    }

    @Override
    public void onContentViewCreated(final View view, final Bundle savedInstanceState) {
        /*
         * Card selector
         */
        final RecyclerView cardSelector = view.findViewById(R.id.cardSelector);

        final Context context = cardSelector.getContext();
        LinearLayoutManager cardSelectorLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        cardSelector.setLayoutManager(cardSelectorLayoutManager);
        cardSelector.setAdapter(adapter.get());
        cardSelector.setHasFixedSize(true);
        // Add snapping and decoration
        v snapHelper = new v();
        snapHelper.a(cardSelector);
        cardSelector.addItemDecoration(new CardItemDecoration(this));

        cardSelector.addOnScrollListener(new CardsScrollListener(this, snapHelper, cardSelectorLayoutManager));

        /*
         * Card controls display
         */
        final RecyclerView cardControlsDisplay = view.findViewById(R.id.cardControlsDisplay);

        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final j.e_2<CardItem> selection = selectionSubject.e();
                // The fragment manager is captured at click time, before either selection callback
                // runs, and is used only by the error callback.
                final FragmentManager fragmentManager = getFragmentManager();
                selection.a(new j.o.b_2<CardItem>() {
                                    @Override
                                    public void a(final CardItem card) {
                                        // The position is read inside the callback from the
                                        // clicked row's view and is sent to the details screen
                                        // together with the card title.
                                        int itemPosition = cardControlsDisplay.getChildAdapterPosition(view);

                                        startActivity(BankCardControlGroupDetailsUi.createIntent(card.title,itemPosition));
                                    }
                                }, new j.o.b_2<Throwable>() {
                                    @Override
                                    public void a(final Throwable throwable) {
                                        Analytics.showError(fragmentManager, true, throwable);
                                    }
                                });
            }
        };

        // The controls list starts with whatever the adapter holds; its rows are filled when a
        // selection reaches the subscription below.
        final CardControlsAdapter controlsAdapter = new CardControlsAdapter(clickListener);

        final Context mediumContext = cardControlsDisplay.getContext();
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mediumContext, LinearLayoutManager.VERTICAL, false);
        cardControlsDisplay.setLayoutManager(layoutManager);
        cardControlsDisplay.setAdapter(controlsAdapter);
        cardControlsDisplay.setHasFixedSize(true);
        final androidx.fragment.app.FragmentActivity mContext = getActivity();
        final SpacingDecoration spacingDecoration =
                new SpacingDecoration(mContext, 1);
        cardControlsDisplay.addItemDecoration(spacingDecoration);

        final AppStrings strings = AppStrings.instance;
        final int color = strings.getColor(R.string.alias_cards_userinstructionscolor_txt);

        // Each selected card replaces the list of controls shown under the carousel.
        selectionSubject.a(this.<CardItem>lifecycleObservable())
                        .c(new j.o.b_2<CardItem>() {
                            @Override
                            public void a(final CardItem card) {
                                Analytics.getTracker().logEvent(1918);
                                final List newItems = card.controlItems;
                                // The adapter's backing list is changed in place rather than
                                // replaced.
                                final List oldItems = controlsAdapter.items;

                                // The old count must be read before clear, because
                                // notifyItemRangeRemoved needs the number of rows that were shown;
                                // switching from a card with 3 controls to one with 5 removes
                                // positions 0 to 2, then inserts 5 rows at 0.
                                final int itemCount = oldItems.size();
                                oldItems.clear();
                                controlsAdapter.notifyItemRangeRemoved(0, itemCount);
                                for (final Object item : newItems) {
                                    oldItems.add(item);
                                }
                                controlsAdapter.notifyItemRangeInserted(0, newItems.size());
                            }
                        });

        /*
         * Footer
         */
        final TextView footerMessage = view.findViewById(R.id.footerMessage);
        footerMessage.setTextColor(color);
        footerMessage.setText(strings.getString(R.string.alias_cards_footer_message_txt));
        // A click logs an analytics event and opens the configured info URL in a web view titled
        // with the info screen title.
        footerMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Analytics.getTracker().logEvent(1279);
                final String url = strings.getUrl(R.string.alias_cards_footer_link_target_url);
                final String title = strings.getString(R.string.alias_cards_info_screen_title_txt);
                startActivity(WebViewActivity.createIntent(url, null, title));
            }
        });
    }

    /**
     * Select the first card in the carousel
     */
    public void selectFirstCard(){
        // Does nothing while there is no adapter or it has no cards yet, so calling it before the
        // carousel data arrives leaves the selection unset.
        if(adapter != null && adapter.get().getItemCount() > 0) {
            final CardItem firstCard = adapter.get().getItem(0);
            selectionSubject.b(firstCard);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        selectionSubject.a();
    }

    public CardSliderFragment() {
        // The layout must contain cardSelector, cardControlsDisplay and footerMessage, which
        // onContentViewCreated looks up.
        super(R.layout.bank_cards_slider_display_ui);
    }
}
