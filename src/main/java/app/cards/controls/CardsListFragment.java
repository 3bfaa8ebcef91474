/*
 * Shows the cards in a vertical RecyclerView. The base class is given this fragment's layout, and
 * this class supplies a BankCardListAdapter built with the given transformer. setupRecyclerView
 * attaches the adapter held in adapterHolder with a linear layout and adds spacing below the
 * items.
 */
package app.cards.controls;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortevik.DH21377.R;

import app.ui.list.BindableAdapter;

import j.v.f_2;

/**
 * Shows the cards as a vertical list.
 */
public final class CardsListFragment extends CardsBaseFragment {

    public CardsListFragment() {
        super(R.layout.bank_cards_list_display_fragment);
    }

    @Override
    public BindableAdapter<CardItem, ?> createAdapter(final f_2<CardItem,
            CardItem> transformer) {
        return new BankCardListAdapter(transformer);
    }

    @Override
    public void setupRecyclerView(View fragmentView, Bundle savedInstanceState) {
        final RecyclerView recyclerView =
                fragmentView.findViewById(R.id.cards_recycler_view);

        recyclerView.setLayoutManager(
                new LinearLayoutManager(fragmentView.getContext(), LinearLayoutManager.VERTICAL,
                        false));

        // The adapter comes from adapterHolder in the base class, not from a new createAdapter
        // call.
        recyclerView.setAdapter(adapterHolder.get());
        // Declares that the RecyclerView's own size does not change with the adapter's contents.
        recyclerView.setHasFixedSize(true);

        // Keep the spacing between the card items consistent by providing the item decoration
        // below. Skip adding space to the end of the list.
        final int margin =
                getResources().getDimensionPixelOffset(R.dimen.margin_large);
        // Each item except the last gets margin_large below it. With three cards, positions 0 and
        // 1 get the margin and position 2 gets none.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                          RecyclerView.State state) {
                // A view without an adapter position reports -1, which only matches here when the
                // adapter is empty; otherwise it gets the margin too.
                if (parent.getChildAdapterPosition(view)
                        == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect.set(0, 0, 0, margin);
                }
            }
        });
    }
}
