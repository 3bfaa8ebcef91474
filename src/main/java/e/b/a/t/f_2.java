package e.b.a.t;

/**
 * Stand-in for com.bumptech.glide.request.RequestOptions under its shrunk name; its option
 * methods answer as a_2 (subclasses such as the app's generated options narrow them).
 */
public class f_2 extends a_2<a_2> {
}
