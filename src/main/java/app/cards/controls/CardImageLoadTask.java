/*
 * Loads a card's image in the background and stores it on the card as selectedImage, with an
 * overlaid variant as unselectedImage. It shows the result only if the target views are still
 * tagged for this card.
 */
package app.cards.controls;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dortevik.App;
import com.dortevik.DH21377.R;

import java.lang.ref.WeakReference;

public class CardImageLoadTask extends AsyncTask<CardItem, Void, Drawable> {

    public CardItem card;
    public WeakReference<ImageView> imageViewRef;
    public WeakReference<ProgressBar> progressBarRef;

    @Override
    public Drawable doInBackground(final CardItem... params) {
        // fall back to the placeholder image when loading fails
        return (Drawable) j.e_2.a(new CardItem.ImageSource.Loader(card.imageUrl, card.imageKey))
                .j(error -> App.instance.getDrawable(R.drawable.global_image_placeholder))
                .j()
                .a();
    }

    @Override
    public void onPostExecute(final Drawable image) {
        super.onPostExecute(image);
        final int hashCode = card.hashCode();
        card.selectedImage = image;
        // The unselected look layers card.overlay on top of the loaded image.
        card.unselectedImage = new LayerDrawable(new Drawable[]{card.selectedImage, card.overlay});
        ImageView imageView = imageViewRef.get();
        if (imageView != null) {
            // Views are reused between cards, and the constructor tags each view with the card's
            // hash code; a different tag means the view now belongs to another card and is left
            // untouched.
            if (((Integer) progressBarRef.get().getTag()) == hashCode) {
                progressBarRef.get().setVisibility(View.GONE);
            }
            if (((Integer)imageView.getTag()) == hashCode) {
                imageView.setImageDrawable(card.selected ? card.selectedImage : card.unselectedImage);
            }
        }
    }

    public CardImageLoadTask(CardItem card, ImageView imageView, ProgressBar progressBar) {
        this.card = card;
        imageView.setTag(card.hashCode());
        progressBar.setTag(card.hashCode());
        this.imageViewRef = new WeakReference<ImageView>(imageView);
        this.progressBarRef = new WeakReference<ProgressBar>(progressBar);
    }
}
