/*
 * An androidx fragment that records each lifecycle callback as an event in one BehaviorSubject and
 * hands out transformers that end a stream at a chosen or matching event. closing maps the last
 * published event to the event that ends a stream bound then. The dialog fragment in this package
 * reuses that mapping. Creation events are published after the super call and teardown events
 * before it.
 */
package e.l.a.j.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;

import e.l.a.i.b_2;

import rx.subjects.BehaviorSubject;

/**
 * Stand-in for com.trello.rxlifecycle.components.support.RxFragment under its shrunk names: an
 * androidx Fragment that publishes its lifecycle events (n() / lifecycle()) and binds streams to them.
 */
public class c_2 extends Fragment implements e.l.a.b_2<b_2> {

    /**
     * Shared by n(), a() and b(). It replays the latest event, so each binding sees the fragment's
     * current state first.
     */
    public final BehaviorSubject<b_2> lifecycleSubject = BehaviorSubject.create();

    /** The event that ends a stream bound during the given one. */
    static b_2 closing(b_2 event) {
        switch (event) {
            case ATTACH: return b_2.DETACH;
            case CREATE: return b_2.DESTROY;
            case CREATE_VIEW: return b_2.DESTROY_VIEW;
            case START: return b_2.STOP;
            case RESUME: return b_2.PAUSE;
            // A stream bound while paused ends at the next STOP rather than at a later resume.
            case PAUSE: return b_2.STOP;
            // A stream bound after STOP outlives a restart and ends when the view goes: bound
            // after STOP, it ends at DESTROY_VIEW.
            case STOP: return b_2.DESTROY_VIEW;
            case DESTROY_VIEW: return b_2.DESTROY;
            case DESTROY: return b_2.DETACH;
            // DETACH has no later event, so binding after it fails here with this exception.
            default: throw new com.trello.rxlifecycle.OutsideLifecycleException("Cannot bind to Fragment lifecycle when outside of it.");
        }
    }

    @Override
    public final j.e_2<b_2> n() {
        return j.e_2.wrap(lifecycleSubject.asObservable());
    }

    public final j.e_2<b_2> lifecycle() {
        return n();
    }

    @Override
    public final <T> LifecycleTransformer<T> a(b_2 event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public final <T> LifecycleTransformer<T> b() {
        // Ends the stream at closing(last event): bound after RESUME it ends at PAUSE, bound after
        // CREATE at DESTROY.
        return RxLifecycle.bind(lifecycleSubject, c_2::closing);
    }

    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return b();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Published after super.onAttach so that subscribers see ATTACH only once the fragment is
        // attached.
        lifecycleSubject.onNext(b_2.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(b_2.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(b_2.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(b_2.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(b_2.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(b_2.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(b_2.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(b_2.DESTROY_VIEW);
        // DESTROY_VIEW goes out before super.onDestroyView, so streams bound after CREATE_VIEW or
        // STOP end while the view still exists.
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(b_2.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(b_2.DETACH);
        super.onDetach();
    }
}
