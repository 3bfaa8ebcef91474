package e.f.a.b;

import android.view.View;
import android.widget.AdapterView;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * Stand-in for RxBinding's AdapterViewItemSelectionOnSubscribe under its shrunk name: emits the
 * selected position of an AdapterView, first the current one, then each change (-1 when nothing
 * is selected).
 */
public final class c_2 implements Observable.OnSubscribe<Integer> {

    public final AdapterView<?> view;

    public c_2(AdapterView<?> view) {
        this.view = view;
    }

    @Override
    public void call(final Subscriber<? super Integer> subscriber) {
        view.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(AdapterView.INVALID_POSITION);
                }
            }
        });
        subscriber.add(Subscriptions.create(() -> view.setOnItemSelectedListener(null)));
        subscriber.onNext(view.getSelectedItemPosition());
    }
}
