package app.cards.controls;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle.LifecycleTransformer;

import app.base.fragment.BaseActivity;
import app.base.fragment.CallAwareFragment;
import app.core.errors.ControlError;
import app.core.services.remote.ServiceProgressListener;
import app.dialog.ResultDialog;
import app.ui.list.BindableAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base of the two card displays (list and slider): inflates the display's layout, makes its
 * adapter once the view exists, and filters the cards by title.
 */
public abstract class CardsBaseFragment extends CallAwareFragment implements ServiceProgressListener {

    public final int layoutRes;

    /** The display's adapter, set when the view is created. */
    public final AtomicReference<BindableAdapter<CardItem, ?>> adapterHolder = new AtomicReference<>();

    /** Same reference as {@link #adapterHolder}. */
    public final AtomicReference<BindableAdapter<CardItem, ?>> adapter = adapterHolder;

    /** Receives the cards tapped in the display. */
    public final j.v.f_2<CardItem, CardItem> clickAction = j.v.c_2.n();

    /** All cards, before filtering. */
    public List<CardItem> cards = new ArrayList<>();

    /** The cards shown, latest first: where a card's new status is looked up by its title. */
    public final j.v.b_2<List<CardItem>> shownCards = j.v.b_2.n();

    /** Asks before a tapped card is turned off or on. */
    public ToggleConfirmDialog toggleDialog;

    public CardsBaseFragment(final int layoutRes) {
        this.layoutRes = layoutRes;
    }

    /**
     * Makes the display's adapter; displays override this or {@link #createPresenter}.
     */
    public BindableAdapter<CardItem, ?> createAdapter(final j.v.f_2<CardItem, CardItem> clickAction) {
        return createPresenter(clickAction);
    }

    /**
     * Makes the display's adapter (the slider's name for {@link #createAdapter}).
     */
    public BindableAdapter<CardItem, ?> createPresenter(final j.v.f_2<CardItem, CardItem> clickAction) {
        throw new IllegalStateException("no adapter for " + getClass().getName());
    }

    /**
     * Sets up the display's views; displays override this or {@link #onContentViewCreated}.
     */
    public void setupRecyclerView(final View view, final Bundle savedInstanceState) {
        onContentViewCreated(view, savedInstanceState);
    }

    /**
     * Sets up the display's views (the slider's name for {@link #setupRecyclerView}).
     */
    public void onContentViewCreated(final View view, final Bundle savedInstanceState) {
    }

    /**
     * Shows these cards.
     */
    public void setCards(final List<CardItem> cards) {
        this.cards = cards != null ? cards : new ArrayList<>();
        if (adapterHolder.get() != null) adapterHolder.get().setItems(this.cards);
        shownCards.b(this.cards);
    }

    /**
     * A tapped card is turned off or on (togglecardcontrols) once the user confirms; the card then
     * shows its new status and the server's message.
     */
    public void setupToggle() {
        toggleDialog = new ToggleConfirmDialog(getFragmentManager());
        clickAction.a(this.<CardItem>lifecycleObservable()).c(toggleDialog.confirmAction);
        toggleDialog.dialog.observeResults(this)
                .f(result -> result == ResultDialog.ButtonResult.POSITIVE)
                .i(result -> (CardItem) toggleDialog.dialog.getPayload())
                .a(new ControlStatusTransformer(this, shownCards,
                        // A refusal is told off the main thread.
                        (ControlError error) -> getActivity().runOnUiThread(() -> showError(error.message))))
                .c((j.o.b_2<android.util.Pair<CardItem, String>>) changed -> {
                    changed.first.selected = !changed.first.selected;
                    adapterHolder.get().notifyDataSetChanged();
                    showInfoSnackbar(changed.second);
                });
    }

    @Override
    public void onRequestStarted(final String operation, final Map<String, String> payload) {
        ((BaseActivity) getActivity()).showProgressDialog(108);
    }

    @Override
    public void onRequestFinished() {
        ((BaseActivity) getActivity()).dismissProgressDialogs();
    }

    /** Transformer ending a subscription with this fragment's life. */
    public <T> LifecycleTransformer<T> lifecycleObservable() {
        return bindToLifecycle();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(layoutRes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapterHolder.set(createAdapter(clickAction));
        adapterHolder.get().setItems(cards);
        setupRecyclerView(view, savedInstanceState);
        setupToggle();
        // The cards, from the repository's cache or its request.
        CardListRepository.getInstance().loadCards().a(j.m.c.a_2.a()).a(this.<List<CardItem>>lifecycleObservable())
                .a((j.o.b_2<List<CardItem>>) this::setCards, (j.o.b_2<Throwable>) error -> showError(error.getMessage()));
    }

    /**
     * Filters the shown cards to those whose title contains the query (ignoring case).
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {
                final String query = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                final List<CardItem> matches = new ArrayList<>();
                for (final CardItem card : cards) {
                    if (query.isEmpty() || (card.title != null
                            && card.title.toLowerCase(Locale.getDefault()).contains(query))) {
                        matches.add(card);
                    }
                }
                final FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(final CharSequence constraint, final FilterResults results) {
                if (adapterHolder.get() != null) adapterHolder.get().setItems((List<CardItem>) results.values);
            }
        };
    }
}
