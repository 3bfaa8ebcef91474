package e.b.a;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Stand-in for com.bumptech.glide.Glide under its shrunk names, handing on to the library:
 * a(context) is get(context) (a() then clears the memory cache), a(fragment / activity / view)
 * and c(context) are with(...), b(context) is getRetriever(context).
 */
public final class c_2 {

    public final Glide real;

    public c_2(Glide real) {
        this.real = real;
    }

    public static c_2 a(Context context) {
        return new c_2(Glide.get(context));
    }

    /** clearMemory */
    public void a() {
        real.clearMemory();
    }

    public static e.b.a.q.l b(Context context) {
        return new e.b.a.q.l(a(context), Glide.get(context).getRequestManagerRetriever());
    }

    public static l c(Context context) {
        return new l(a(context), Glide.with(context), context);
    }

    public static l a(FragmentActivity activity) {
        return new l(a((Context) activity), Glide.with(activity), activity);
    }

    public static l a(Activity activity) {
        return new l(a((Context) activity), Glide.with(activity), activity);
    }

    public static l a(Fragment fragment) {
        return new l(a(fragment.requireContext()), Glide.with(fragment), fragment.requireContext());
    }

    public static l a(View view) {
        return new l(a(view.getContext()), Glide.with(view), view.getContext());
    }
}
