package e.b.a.q;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.manager.RequestManagerRetriever;

import e.b.a.c_2;

/**
 * Stand-in for com.bumptech.glide.manager.RequestManagerRetriever under its shrunk name:
 * a(fragment) gives the request manager bound to the fragment's lifecycle.
 */
public final class l {

    public final c_2 glide;
    public final RequestManagerRetriever real;

    public l(c_2 glide, RequestManagerRetriever real) {
        this.glide = glide;
        this.real = real;
    }

    public e.b.a.l a(Fragment fragment) {
        return new e.b.a.l(glide, real.get(fragment), fragment.getContext());
    }
}
