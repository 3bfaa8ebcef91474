package e.f.a.b;

import android.widget.SearchView;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * Stand-in for RxBinding's SearchViewQueryTextChangesOnSubscribe under its shrunk name: emits the
 * query text of a SearchView, first the current one, then each change.
 */
public final class i_2 implements Observable.OnSubscribe<CharSequence> {

    public final SearchView view;

    public i_2(SearchView view) {
        this.view = view;
    }

    @Override
    public void call(final Subscriber<? super CharSequence> subscriber) {
        view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(newText);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        subscriber.add(Subscriptions.create(() -> view.setOnQueryTextListener(null)));
        subscriber.onNext(view.getQuery());
    }
}
