/*
 * A dialog fragment that publishes its ten lifecycle events, from attach to detach, into one
 * BehaviorSubject and binds streams to them. Events up to RESUME are sent after the super call and
 * the rest before it, so bound streams end before the fragment tears down. b() reuses the fragment
 * event mapping from c_2 to choose when a stream ends.
 */
package e.l.a.j.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;



import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;


import rx.subjects.BehaviorSubject;

/**
 * Stand-in for com.trello.rxlifecycle.components.support.RxDialogFragment under its shrunk names: a
 * dialog fragment (d.l.d.c_2, DialogFragment) that publishes its lifecycle events (n()) and binds streams to them.
 */
public class b_2 extends d.l.d.c_2 implements e.l.a.b_2<e.l.a.i.b_2> {

    /**
     * Holds only the latest event and replays it to each new subscriber, so binding late still
     * starts from the current state.
     */
    public final BehaviorSubject<e.l.a.i.b_2> lifecycleSubject = BehaviorSubject.create();

    @Override
    public final j.e_2<e.l.a.i.b_2> n() {
        return j.e_2.wrap(lifecycleSubject.asObservable());
    }

    @Override
    public final <T> LifecycleTransformer<T> a(e.l.a.i.b_2 event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public final <T> LifecycleTransformer<T> b() {
        // A stream bound after CREATE_VIEW ends at DESTROY_VIEW. If the last event was DETACH,
        // closing throws OutsideLifecycleException and the stream fails with it.
        return RxLifecycle.bind(lifecycleSubject, c_2::closing);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        lifecycleSubject.onNext(e.l.a.i.b_2.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(e.l.a.i.b_2.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(e.l.a.i.b_2.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(e.l.a.i.b_2.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(e.l.a.i.b_2.RESUME);
    }

    @Override
    public void onPause() {
        // PAUSE is sent before super.onPause so that streams bound until PAUSE stop while the
        // fragment is still resumed.
        lifecycleSubject.onNext(e.l.a.i.b_2.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(e.l.a.i.b_2.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(e.l.a.i.b_2.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(e.l.a.i.b_2.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(e.l.a.i.b_2.DETACH);
        super.onDetach();
    }
}
