package e.b.a.p.m;

import e.b.a.h_2;

/**
 * Stand-in for com.bumptech.glide.load.data.DataFetcher under its shrunk names: a(priority,
 * callback) loads the data, b() cleans up, cancel() stops, c() names the data source, a() the
 * data class.
 */
public interface d_2<T> {

    void a(h_2 priority, a_2<? super T> callback);

    void b();

    void cancel();

    e.b.a.p.a_2 c();

    Class<T> a();

    /** DataCallback: a(data) when ready, a(exception) when the load failed. */
    interface a_2<T> {

        void a(T data);

        void a(Exception e);
    }
}
