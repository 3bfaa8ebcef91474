package app.cards.controls;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.dortevik.App;

import java.util.List;

/**
 * A bank card as shown in the card views: its title, the image to load (by address and cache key),
 * whether it is selected, the images once loaded (selected, and unselected with the overlay on
 * top) and its control items.
 */
public class CardItem implements java.io.Serializable {

    public String title;
    public String imageUrl;
    public String imageKey;
    public boolean selected;

    /** The card image, once loaded. */
    public transient Drawable selectedImage;
    /** The card image under {@link #overlay}, shown while the card is not selected. */
    public transient Drawable unselectedImage;
    /** Drawn over the image of a card that is not selected (for example a lock icon). */
    public transient Drawable overlay;

    /** The controls of this card. */
    public transient List controlItems;

    /**
     * Makes card items that share one overlay, loaded once from its image address on the first
     * build (builds run off the UI thread); an overlay that does not load is left transparent.
     */
    public static class Builder {

        public final String overlayUrl;
        public Drawable overlay;

        public Builder(final String overlayUrl) {
            this.overlayUrl = overlayUrl;
        }

        public CardItem build(final String title, final String imageUrl, final String imageKey,
                              final List controlItems) {
            final CardItem item = new CardItem();
            item.title = title;
            item.imageUrl = imageUrl;
            item.imageKey = imageKey;
            item.controlItems = controlItems;
            if (overlay == null) {
                try {
                    overlay = (Drawable) new ImageSource.Loader(overlayUrl, overlayUrl).call();
                } catch (final RuntimeException e) {
                    overlay = new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT);
                }
            }
            item.overlay = overlay;
            return item;
        }
    }

    /**
     * Where card images come from.
     */
    public static final class ImageSource {

        private ImageSource() {
        }

        /**
         * Loads a card image from its address, cached under its key; blocks, so it runs off the UI
         * thread.
         */
        public static final class Loader implements java.util.concurrent.Callable {

            public final String url;
            public final String key;

            public Loader(final String url, final String key) {
                this.url = url;
                this.key = key;
            }

            @Override
            public Object call() {
                try {
                    return Glide.with(App.instance).asDrawable().load(url)
                            .signature(new ObjectKey(key != null ? key : String.valueOf(url)))
                            .submit().get();
                } catch (final Exception e) {
                    throw new IllegalStateException("card image not loaded", e);
                }
            }
        }
    }
}
