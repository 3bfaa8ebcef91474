/*
 * Picks Glide's request manager for an owner by testing its runtime type, so image loads follow
 * that owner's lifecycle.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Starts image loads tied to the lifetime of their owner (fragment, activity, view or context).
 */
public class ImageLoader {

    public static RequestManager with(Object owner) {
        if (owner instanceof Fragment) {
            return Glide.with((Fragment) owner);
        }
        // FragmentActivity is tested before Activity because it is a subclass of it.
        if (owner instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) owner);
        }
        if (owner instanceof Activity) {
            return Glide.with((Activity) owner);
        }
        if (owner instanceof View) {
            return Glide.with((View) owner);
        }
        // Any other owner is cast to Context, so a non-Context owner throws ClassCastException.
        return Glide.with((Context) owner);
    }
}
