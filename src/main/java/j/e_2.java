package j;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Function;

/**
 * Stand-in for rx.Observable under its shrunk names. Every operator hands on to the library
 * operator of the same meaning and presents the result under this type again.
 */
public class e_2<T> extends Observable<T> {

    /**
     * Stand-in for rx.Observable.Transformer: turns one stream into another, called as
     * {@code a(stream)}.
     */
    public interface c_2<T, R> extends j.o.o<e_2<T>, e_2<R>> {
    }

    protected e_2(OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    /**
     * Presents a library Observable under this type.
     */
    @SuppressWarnings("unchecked")
    public static <V> e_2<V> wrap(final Observable<V> source) {
        if (source instanceof e_2) {
            return (e_2<V>) source;
        }
        // The subscriber was started when this stream was subscribed; the library stream starts
        // a wrapper of it, so its onStart (which may request items) does not run twice.
        return new e_2<>(subscriber -> source.unsafeSubscribe(rx.observers.Subscribers.wrap(subscriber)));
    }

    // ---- sources ----

    /** from(Iterable) */
    public static <V> e_2<V> a(Iterable<? extends V> items) {
        return wrap(Observable.from(items));
    }

    /** from(array) */
    public static <V> e_2<V> a(V[] items) {
        return wrap(Observable.from(items));
    }

    /** fromCallable */
    public static <V> e_2<V> a(Callable<? extends V> callable) {
        return wrap(Observable.fromCallable(callable));
    }

    /** just */
    public static <V> e_2<V> a(V value) {
        return wrap(Observable.just(value));
    }

    /** just */
    public static <V> e_2<V> a(V first, V second) {
        return wrap(Observable.just(first, second));
    }

    /** just */
    public static <V> e_2<V> a(V first, V second, V third) {
        return wrap(Observable.just(first, second, third));
    }

    /** concat */
    public static <V> e_2<V> a(e_2<? extends V> first, e_2<? extends V> second) {
        return wrap(Observable.concat(first, second));
    }

    /** combineLatest */
    public static <T1, T2, R> e_2<R> a(e_2<? extends T1> first, e_2<? extends T2> second,
                                       j.o.p<? super T1, ? super T2, ? extends R> combiner) {
        return wrap(Observable.combineLatest(first, second, combiner));
    }

    /** combineLatest */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <R> e_2<R> a(List<? extends e_2> sources, j.o.r<? extends R> combiner) {
        return wrap(Observable.combineLatest((List) sources, combiner));
    }

    /** create */
    public static <V> e_2<V> a(OnSubscribe<V> onSubscribe) {
        return wrap(Observable.create(onSubscribe));
    }

    /** defer */
    @SuppressWarnings("unchecked")
    public static <V> e_2<V> b(final j.o.n<? extends Observable<? extends V>> factory) {
        return wrap(Observable.defer(() -> (Observable<V>) factory.call()));
    }

    /** error */
    public static <V> e_2<V> b(Throwable error) {
        return wrap(Observable.error(error));
    }

    /** zip */
    public static <T1, T2, R> e_2<R> b(e_2<? extends T1> first, e_2<? extends T2> second,
                                       j.o.p<? super T1, ? super T2, ? extends R> zipper) {
        return wrap(Observable.zip(first, second, zipper));
    }

    /** unsafeCreate */
    public static <V> e_2<V> b(OnSubscribe<V> onSubscribe) {
        return wrap(Observable.unsafeCreate(onSubscribe));
    }

    // ---- operators ----

    /** observeOn */
    public final e_2<T> a(Scheduler scheduler) {
        return wrap(observeOn(scheduler));
    }

    /** subscribeOn */
    public final e_2<T> b(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }

    /** compose with a library transformer (e.g. rxlifecycle) */
    public final <R> e_2<R> a(Transformer<? super T, ? extends R> transformer) {
        return wrap(compose(transformer));
    }

    /** compose */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final <R> e_2<R> a(c_2<? super T, ? extends R> transformer) {
        return wrap((Observable<R>) ((c_2) transformer).a(this));
    }

    /** lift */
    public final <R> e_2<R> a(Operator<? extends R, ? super T> operator) {
        return wrap(lift(operator));
    }

    /** concatWith */
    public final e_2<T> a(e_2<? extends T> other) {
        return wrap(concatWith(other));
    }

    /** delaySubscription until the source made by the factory emits or completes */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final e_2<T> a(j.o.n<?> subscriptionDelay) {
        return wrap(delaySubscription((j.o.n) subscriptionDelay));
    }

    /** withLatestFrom */
    public final <U, R> e_2<R> a(e_2<? extends U> other, j.o.p<? super T, ? super U, ? extends R> combiner) {
        return wrap(withLatestFrom(other, combiner));
    }

    /** collect */
    public final <R> e_2<R> a(j.o.n<R> factory, j.o.c_2<R, ? super T> collector) {
        return wrap(collect(factory, collector));
    }

    /** all; a c_2 given here goes to compose instead */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final e_2<Boolean> a(j.o.o<?, ?> predicate) {
        return wrap(all((j.o.o) predicate));
    }

    /** cast */
    public final <R> e_2<R> a(Class<R> type) {
        return wrap(cast(type));
    }

    /** ofType */
    public final <R> e_2<R> b(Class<R> type) {
        return wrap(ofType(type));
    }

    /** replay(bufferSize) */
    public final j.q.b_2<T> a(int bufferSize) {
        return new j.q.b_2<>(replay(bufferSize));
    }

    /** debounce */
    public final e_2<T> a(long timeout, TimeUnit unit) {
        return wrap(debounce(timeout, unit));
    }

    /** doOnTerminate */
    public final e_2<T> a(j.o.a_2 action) {
        return wrap(doOnTerminate(action));
    }

    /** doOnSubscribe */
    public final e_2<T> b(j.o.a_2 action) {
        return wrap(doOnSubscribe(action));
    }

    /** doOnError */
    public final e_2<T> a(j.o.b_2<? super Throwable> onError) {
        return wrap(doOnError(onError));
    }

    /** doOnNext */
    public final e_2<T> b(j.o.b_2<? super T> onNext) {
        return wrap(doOnNext(onNext));
    }

    /** asObservable */
    public final e_2<T> b() {
        return wrap(asObservable());
    }

    /** delaySubscription until the other source emits or completes */
    public final e_2<T> b(e_2<?> other) {
        return wrap(delaySubscription(other));
    }

    /** startWith */
    public final e_2<T> c(T first) {
        return wrap(startWith(first));
    }

    /** take */
    public final e_2<T> c(int count) {
        return wrap(take(count));
    }

    /**
     * debounce by a source made for each item. The j.o.o is taken as rx Function so that a bare
     * one-argument lambda given to c(...) means subscribe.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final e_2<T> c(Function selector) {
        return wrap(debounce((j.o.o) selector));
    }

    /** distinct */
    public final e_2<T> d() {
        return wrap(distinct());
    }

    /** distinct by key */
    public final e_2<T> d(j.o.o<? super T, ?> keySelector) {
        return wrap(distinct(keySelector));
    }

    /** first */
    public final e_2<T> e() {
        return wrap(first());
    }

    /** last */
    public final e_2<T> f() {
        return wrap(last());
    }

    /** filter */
    public final e_2<T> f(j.o.o<? super T, Boolean> predicate) {
        return wrap(filter(predicate));
    }

    /** replay; the value type is left to the caller, as the shared source is often held raw */
    @SuppressWarnings("unchecked")
    public final <R> j.q.b_2<R> g() {
        return (j.q.b_2<R>) new j.q.b_2<>(replay());
    }

    /** first matching */
    public final e_2<T> g(j.o.o<? super T, Boolean> predicate) {
        return wrap(first(predicate));
    }

    /** repeat */
    public final e_2<T> h() {
        return wrap(repeat());
    }

    /** flatMap */
    public final <R> e_2<R> h(j.o.o<? super T, ? extends Observable<? extends R>> mapper) {
        return wrap(flatMap(mapper));
    }

    /** map */
    public final <R> e_2<R> i(j.o.o<? super T, ? extends R> mapper) {
        return wrap(map(mapper));
    }

    /** toBlocking */
    public final j.q.a_2<T> j() {
        return new j.q.a_2<>(this);
    }

    /** onErrorReturn */
    public final e_2<T> j(j.o.o<? super Throwable, ? extends T> resume) {
        return wrap(onErrorReturn(resume));
    }

    /** toCompletable */
    public final b_2 k() {
        return new b_2(toCompletable());
    }

    /** takeFirst */
    public final e_2<T> k(j.o.o<? super T, Boolean> predicate) {
        return wrap(takeFirst(predicate));
    }

    /** toList */
    public final e_2<List<T>> l() {
        return wrap(toList());
    }

    /** toSingle */
    public final i_2<T> m() {
        return new i_2<>(toSingle());
    }

    // ---- subscribing ----

    /** subscribe(onNext) */
    public final l c(j.o.b_2<? super T> onNext) {
        return l.a(subscribe(onNext));
    }

    /** subscribe(onNext), for an rx.functions.Action1 given as such */
    public final l c(rx.functions.Action1<? super T> onNext) {
        return l.a(subscribe(onNext));
    }

    /** subscribe(onNext, onError) */
    public final l a(j.o.b_2<? super T> onNext, j.o.b_2<Throwable> onError) {
        return l.a(subscribe(onNext, onError));
    }

    /** subscribe(observer) */
    public final l a(f_2<? super T> observer) {
        return l.a(subscribe(observer));
    }

    /** subscribe(subject): a subject is both a source and an observer, it is subscribed here as the observer */
    public final l a(j.v.f_2<? super T, ? extends T> subject) {
        return l.a(subscribe((rx.Observer<? super T>) subject));
    }
}
