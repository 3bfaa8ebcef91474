package app.core.theme.drawables;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import app.core.service.strings.AppStrings;

/**
 * Loads the app's images onto views. An image is named by an alias resource (R.string.alias_..._img)
 * or given by name or url; names are found under the image url of the current route. A loaded
 * image becomes the picture of an image view or the background of any other view, unless a
 * callback is given, which then gets the drawable (null when it could not be loaded).
 */
public class ButtonStyler {

    /** Gets the loaded image (null when it could not be loaded) and the view it is for. */
    public interface ImageCallback<V extends View> {
        void onImage(Drawable drawable, V view);
    }

    public final AppStrings resources = AppStrings.instance;
    public final Context context;

    public ButtonStyler() {
        this.context = resources.getContext();
    }

    private String imageUrl(String name) {
        return resources.getImageUrl(name.trim());
    }

    /** Loads the named image for the view; see the class comment. */
    public <V extends View> void loadInto(final V view, String name, final ImageCallback<V> callback, final boolean background) {
        if (name == null || name.trim().isEmpty()) {
            if (callback != null) {
                callback.onImage(null, view);
            }
            return;
        }
        Glide.with(view).load(imageUrl(name)).into(new CustomViewTarget<V, Drawable>(view) {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (callback != null) {
                    callback.onImage(resource, view);
                } else if (!background && view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(resource);
                } else {
                    view.setBackground(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.onImage(null, view);
                }
            }

            @Override
            protected void onResourceCleared(Drawable placeholder) {
            }
        });
    }

    // ---- images by alias or by name ----

    public void applyImage(View view, int aliasRes) {
        loadInto(view, resources.getString(aliasRes), null, false);
    }

    public void applyImage(View view, String name) {
        loadInto(view, name, null, false);
    }

    public <V extends View> void applyImage(V view, int aliasRes, ImageCallback<V> callback) {
        loadInto(view, resources.getString(aliasRes), callback, false);
    }

    public void style(View view, int aliasRes) {
        applyImage(view, aliasRes);
    }

    public void style(View view, String name) {
        applyImage(view, name);
    }

    public void applyIcon(View view, int aliasRes) {
        applyImage(view, aliasRes);
    }

    public void applyIcon(View view, String name) {
        applyImage(view, name);
    }

    public void setIcon(ImageView view, int aliasRes) {
        applyImage(view, aliasRes);
    }

    public void setImage(View view, int aliasRes) {
        applyImage(view, aliasRes);
    }

    public void setImage(View view, String name) {
        applyImage(view, name);
    }

    public void loadImage(View view, int aliasRes) {
        applyImage(view, aliasRes);
    }

    public void loadImage(View view, String name) {
        applyImage(view, name);
    }

    public void apply(View view, String name) {
        applyImage(view, name);
    }

    public void styleButton(View view, String name) {
        applyImage(view, name);
    }

    public void bindImage(ImageView view, String name) {
        applyImage(view, name);
    }

    public void applyStyle(View view, int aliasRes) {
        applyImage(view, aliasRes);
    }

    public <V extends View> void applyStyle(V view, int aliasRes, ImageCallback<V> callback) {
        applyImage(view, aliasRes, callback);
    }

    public <V extends View> void applyStyle(V view, ImageCallback<V> callback, int aliasRes) {
        applyImage(view, aliasRes, callback);
    }

    /** Loads the image at the url for the view and hands it to the callback. */
    public <V extends View> void load(V view, ImageCallback<V> callback, String url) {
        loadInto(view, url, callback, false);
    }

    // ---- backgrounds ----

    public <V extends View> void applyBackground(V view, int aliasRes, ImageCallback<V> callback) {
        loadInto(view, resources.getString(aliasRes), callback, true);
    }

    public <V extends View> void loadBackground(V view, int aliasRes, ImageCallback<V> callback) {
        applyBackground(view, aliasRes, callback);
    }

    // ---- state drawables ----

    /**
     * Loads the images and gives the callback a drawable showing images[i] in states[i] (order
     * matters: the first matching state wins); null when there are no images or one fails.
     */
    public <V extends View> void applyStateDrawables(final V view, final DrawableCallback<V> callback,
                                                     final int[][] states, final List<String> images) {
        if (images == null || images.isEmpty()) {
            callback.onDrawableReady(null, view);
            return;
        }
        final Drawable[] loaded = new Drawable[images.size()];
        final int[] pending = {images.size()};
        final boolean[] failed = {false};
        for (int i = 0; i < images.size(); i++) {
            final int index = i;
            String name = images.get(i);
            if (name == null || name.trim().isEmpty()) {
                failed[0] = true;
                callback.onDrawableReady(null, view);
                return;
            }
            Glide.with(view).load(imageUrl(name)).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    loaded[index] = resource;
                    if (--pending[0] == 0 && !failed[0]) {
                        StateListDrawable drawable = new StateListDrawable();
                        for (int s = 0; s < loaded.length; s++) {
                            drawable.addState(states[s], loaded[s]);
                        }
                        callback.onDrawableReady(drawable, view);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (!failed[0]) {
                        failed[0] = true;
                        callback.onDrawableReady(null, view);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        }
    }

    public <V extends View> void applyCheckedDrawable(V view, DrawableCallback<V> callback, int[][] states, List<String> images) {
        applyStateDrawables(view, callback, states, images);
    }

    public <V extends View> void bindStateDrawable(V view, DrawableCallback<V> callback, int[][] states, List<String> images) {
        applyStateDrawables(view, callback, states, images);
    }
}
