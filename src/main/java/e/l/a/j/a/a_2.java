/*
 * An activity that pushes each of its lifecycle events into one BehaviorSubject and hands out
 * transformers that end a stream at a given event or at the matching one. CREATE, START and RESUME
 * are published after the super call, while PAUSE, STOP and DESTROY are published before it.
 * Streams bound to those later events therefore end while the activity is still in the earlier
 * state.
 */
package e.l.a.j.a;

import android.os.Bundle;


import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.subjects.BehaviorSubject;

/**
 * Stand-in for com.trello.rxlifecycle.components.support.RxAppCompatActivity under its shrunk
 * name: an AppCompatActivity (d.b.k.k) that publishes its lifecycle events and binds streams to them.
 */
public class a_2 extends d.b.k.k implements e.l.a.b_2<ActivityEvent> {

    /**
     * BehaviorSubject replays its latest event to each new subscriber, so a stream bound after
     * onResume still sees RESUME. Before onCreate it holds no event.
     */
    public final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public final j.e_2<ActivityEvent> n() {
        return j.e_2.wrap(lifecycleSubject.asObservable());
    }

    @Override
    public final <T> LifecycleTransformer<T> a(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return a(event);
    }

    @Override
    public final <T> LifecycleTransformer<T> b() {
        // The library picks the closing event from the last one published: a stream bound after
        // START ends at STOP, one bound after RESUME ends at PAUSE.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return b();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }
}
