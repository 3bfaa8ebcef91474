package e.f.a.a;

import android.view.View;

/**
 * Stand-in for RxBinding's RxView.enabled(view) action under its shrunk name: each value sets
 * whether the view is enabled.
 */
public final class a_2 implements j.o.b_2<Boolean> {

    public final View view;

    public a_2(View view) {
        this.view = view;
    }

    @Override
    public void a(Boolean enabled) {
        view.setEnabled(enabled);
    }
}
