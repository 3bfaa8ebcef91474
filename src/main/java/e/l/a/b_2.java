package e.l.a;

import com.trello.rxlifecycle.LifecycleTransformer;

/**
 * Stand-in for com.trello.rxlifecycle.LifecycleProvider under its shrunk names: n() is
 * lifecycle(), a(event) is bindUntilEvent(event) and b() is bindToLifecycle().
 */
public interface b_2<E> {

    j.e_2<E> n();

    <T> LifecycleTransformer<T> a(E event);

    <T> LifecycleTransformer<T> b();
}
