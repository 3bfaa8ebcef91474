package d.b0;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

import nudge.push.NudgeContext;
import nudge.push.NudgeManager;
import nudge.push.NudgeResourceIds;

/**
 * Static helpers that the shrinker merged into one class: Volley's newRequestQueue, RxBinding's view clicks,
 * text changes and visibility action with its null check, the map bounds/distance helpers, and the
 * persistent nudge notification.
 */
public final class w {

    /** Id of the persistent nudge notification. */
    static final int PERSISTENT_NOTIFICATION_ID = 1;

    private w() {
    }

    /** Volley.newRequestQueue. */
    public static e.a.b.p a(final Context context) {
        return new e.a.b.p(context);
    }

    /** RxView.clicks: one null item per click while subscribed. */
    public static j.e_2<Void> a(final View view) {
        c(view, "view == null");
        return j.e_2.wrap(rx.Observable.create(subscriber -> {
            view.setOnClickListener(v -> {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(null);
                }
            });
            subscriber.add(rx.subscriptions.Subscriptions.create(() -> view.setOnClickListener(null)));
        }));
    }

    /** RxTextView.textChanges: the current text, then every change while subscribed. */
    public static j.e_2<CharSequence> a(final TextView view) {
        c(view, "view == null");
        return j.e_2.wrap(rx.Observable.create(subscriber -> {
            final TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(s);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            view.addTextChangedListener(watcher);
            subscriber.add(rx.subscriptions.Subscriptions.create(() -> view.removeTextChangedListener(watcher)));
            subscriber.onNext(view.getText());
        }));
    }

    /** RxView.visibility(view, visibilityWhenFalse): shows the view on true, else sets the given visibility. */
    public static j.o.b_2<? super Boolean> b(final View view, final int visibilityWhenFalse) {
        c(view, "view == null");
        return (j.o.b_2<Boolean>) value -> view.setVisibility(value ? View.VISIBLE : visibilityWhenFalse);
    }

    /** checkNotNull, handing the value back. */
    public static <T> T a(final T value) {
        return c(value, "value == null");
    }

    /** checkNotNull. */
    public static void b(final Object value) {
        c(value, "value == null");
    }

    /** Preconditions.checkNotNull. */
    public static <T> T c(final T value, final String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /** The distance in meters between two points. */
    public static float a(final LatLng from, final LatLng to) {
        final float[] results = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /** The bounds holding every point with radiusMeters of room around each. */
    public static LatLngBounds a(final List<LatLng> points, final int radiusMeters) {
        final LatLngBounds.Builder builder = LatLngBounds.builder();
        for (final LatLng point : points) {
            final double latDelta = Math.toDegrees(radiusMeters / 6371000.0);
            final double lngDelta = latDelta / Math.max(Math.cos(Math.toRadians(point.latitude)), 1e-6);
            builder.include(new LatLng(point.latitude - latDelta, point.longitude - lngDelta));
            builder.include(new LatLng(point.latitude + latDelta, point.longitude + lngDelta));
        }
        return builder.build();
    }

    /** Ends the Talratia SDK session opened for a risk-data load (TasFinalize). */
    public static void a() {
        com.talratia.tas.atas.b();
    }

    /** Puts the login background image for the orientation (landscape or portrait alias) behind the content view. */
    public static void a(final Activity activity, final View contentView, final app.core.service.strings.AppStrings strings,
            final boolean landscape) {
        new app.core.theme.drawables.ButtonStyler().applyStyle(contentView, landscape
                ? com.dortevik.DH21377.R.string.alias_login_background_landscape_img
                : com.dortevik.DH21377.R.string.alias_login_background_img);
    }

    /** Keeps the activity in its current orientation while a progress dialog is up. */
    public static void a(final Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    }

    /** JSON object to map: the object's fields by name (nested objects and arrays as their JSON values). */
    public static java.util.Map<String, Object> d(final org.json.JSONObject object) {
        final java.util.Map<String, Object> map = new java.util.LinkedHashMap<>();
        final java.util.Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            map.put(key, object.opt(key));
        }
        return map;
    }

    /** Shows (or refreshes) the persistent nudge notification with the given text, using the app context. */
    public static void d(final String text) {
        a(NudgeManager.appContext, text);
    }

    /** Shows (or refreshes) the persistent nudge notification; nothing when no text was stored. */
    public static void a(final Context context, final String text) {
        if (context == null || text == null) {
            return;
        }
        final Notification notification = new NotificationCompat.Builder(context,
                context.getString(NudgeResourceIds.channel_id))
                .setSmallIcon(NudgeContext.icon != 0 ? NudgeContext.icon : context.getApplicationInfo().icon)
                .setContentText(text)
                .setOngoing(true)
                .build();
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(PERSISTENT_NOTIFICATION_ID, notification);
    }
}
