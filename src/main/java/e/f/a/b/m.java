/*
 * Turns a SeekBar's change callbacks into a stream of events. On subscribe it installs a listener
 * that forwards progress, drag-start and drag-stop callbacks as n, o and p events. It then emits
 * the bar's current progress, and unsubscribing clears the listener.
 */
package e.f.a.b;

import android.widget.SeekBar;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

/**
 * Stand-in for RxBinding's SeekBarChangeEventOnSubscribe under its shrunk name: emits the
 * current progress first, then a start (o), progress (n) or stop (p) event for each change.
 */
public final class m implements Observable.OnSubscribe<j_2> {

    public final SeekBar view;

    public m(SeekBar view) {
        this.view = view;
    }

    @Override
    public void call(final Subscriber<? super j_2> subscriber) {
        // The bar holds a single change listener, so this replaces any listener set before it.
        view.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(new n(seekBar, progress, fromUser));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(new o(seekBar));
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(new p(seekBar));
                }
            }
        });
        subscriber.add(Subscriptions.create(() -> view.setOnSeekBarChangeListener(null)));
        // The first event is the progress at subscribe time with fromUser false: a bar at 40 emits
        // n(bar, 40, false) before any drag.
        subscriber.onNext(new n(view, view.getProgress(), false));
    }
}
