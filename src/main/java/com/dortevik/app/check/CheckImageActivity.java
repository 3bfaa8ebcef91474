/*
 * Shows the front and back images of a deposit transaction in a flipper that the user taps to turn
 * between sides. The transaction comes from the launching intent. If either image string is
 * missing, a DepositImageBatchRequest fetches both by transaction id and fills them from the "F"
 * and "B" JSON fields, after which displayImages decodes and shows them. For request 7608,
 * onBundleResult takes new bytes from the encoded holders, stores them Base64-encoded on the
 * transaction and redraws. State is saved and restored across recreation, and the holders are
 * released once the activity finishes.
 */
package com.dortevik.app.check;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dortevik.DH21377.R;

import app.service.request.DepositImageBatchRequest;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.login.holder.ResultHolder;
import app.login.holder.ValueHolder;
import app.core.ledger.transactions.DepositTransaction;
import app.core.domain.banking.support.view.utils.Analytics;
import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;

import e.b.a.c_2;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckImageActivity extends BaseActivity implements View.OnClickListener {

   public ViewFlipper viewFlipper;
   public ImageView frontImageView, backImageView;
   public TextView  instructionsView;
   /**
    * Passed to setRequestedOrientation on every displayImages call; set to 0 on a fresh start and
    * restored from saved state otherwise.
    */
   public int       defaultOrientation;
   /**
    * Read and released in onBundleResult, saved and restored as they are, and released again in
    * onDestroy when finishing.
    */
   public ResultHolder<byte[]> encodedFrontImage, encodedBackImage;
   /**
    * When present, these receive each newly decoded bitmap; on save, a missing source is replaced
    * by a new holder wrapping the plain bitmap.
    */
   public ResultHolder<Bitmap> frontBitmapSource, backBitmapSource;
   public Bitmap               frontBitmap,       backBitmap;
   public DepositTransaction   transaction;


   @Override
   public void onCreateContent(Bundle savedInstanceState) {

      Analytics.setupToolbar(this, AppStrings.instance.getString(R.string.alias_checkimage_screen_title_txt), false);

      setContentView(R.layout.activity_check_image);
      instructionsView = findViewById(R.id.instructions);
      instructionsView.setText(AppStrings.instance.getString(R.string.alias_checkimage_instructionalimageflip_txt));
      instructionsView.setVisibility(View.INVISIBLE);
      viewFlipper = findViewById(R.id.view_flipper);
      frontImageView = findViewById(R.id.check_image_front);
      new ButtonStyler().style(frontImageView, R.string.alias_global_listviewcheckimage_img);
      backImageView = findViewById(R.id.check_image_back);
      new ButtonStyler().style(backImageView, R.string.alias_global_listviewcheckimage_img);

      // On recreation the transaction and images come from onRestoreInstanceState, so nothing is
      // read from the intent and nothing is fetched again.
      if (savedInstanceState != null) {
         return;
      }

      defaultOrientation = 0;
      transaction = (DepositTransaction) getIntent().getSerializableExtra("com.dortevik.extra.TRANSACTION");

      if (transaction != null) {
         // A fetch happens when either side is missing, and both sides are then replaced from the
         // response.
         if (transaction.getFrontImage() == null || transaction.getBackImage() == null) {
            // Load the missing check images before displaying them
            getCallManager().submit(new DepositImageBatchRequest(new ValueHolder<>(null),
                  new ValueHolder<>(null), transaction.getTransactionId()), true)
                  .bindTo(getLifecycleBinding())
                  .onResult(result -> {
                     // Unsuccessful results are ignored, and a body that is not JSON is printed
                     // and dropped. If "F" parses but "B" is absent, the front string is stored
                     // but displayImages is not called.
                     if (result.isSuccessful()) {
                        JSONObject resultAsObject = null;
                        try {
                           resultAsObject = new JSONObject(result.getBody());
                        }
                        catch (JSONException e) {
                           e.printStackTrace();
                           return;
                        }
                        try {
                           transaction.setFrontImage(resultAsObject.getString("F"));
                           transaction.setBackImage(resultAsObject.getString("B"));
                           displayImages();
                        }
                        catch (JSONException e) {

                        }

                     }
                  });
         }
         else {
            displayImages();
         }
      }
   }


   public final void displayImages() {
      // Both bitmaps are decoded again from the transaction's strings on each call; a null string
      // gives a null bitmap, which clears that view.
      setRequestedOrientation(defaultOrientation);

      frontBitmap =
            transaction != null && transaction.getFrontImage() != null ? Analytics.decodeBitmap(transaction.getFrontImage()) : null;
      backBitmap =
            transaction != null && transaction.getBackImage() != null ? Analytics.decodeBitmap(transaction.getBackImage()) : null;

      frontImageView.setImageBitmap(frontBitmap);
      backImageView.setImageBitmap(backBitmap);

      viewFlipper.setInAnimation(this, R.anim.grow_from_middle);
      viewFlipper.setOutAnimation(this, R.anim.shrink_to_middle);
      // Flipping is enabled only when a back image exists. With no back image, taps on the flipper
      // do nothing and the flip instructions stay hidden.
      viewFlipper.setOnClickListener((backBitmap != null ? this : null));
      instructionsView.setVisibility(backBitmap != null ? View.VISIBLE : View.INVISIBLE);
   }


   @Override
   public void onBundleResult(int requestCode, int resultCode, Bundle result) {
      super.onBundleResult(requestCode, resultCode, result);

      switch (requestCode) {

         // Only request 7608 is handled here; every request code first goes to the base class.
         case 7608:

            switch (resultCode) {
               // Front and back are handled separately: each holder is read and then released, and
               // null bytes leave that side unchanged. For example, if only back bytes arrive, the
               // front stays as it was and only the back is updated.
               case 200:
                  try {
                     byte[] frontImage = ((ValueHolder<byte[]>) encodedFrontImage).get();
                     ((ValueHolder<byte[]>) encodedFrontImage).release();
                     if (frontImage != null) {
                        // Stored as a Base64 string so the transaction keeps the same string form
                        // as fetched images and displayImages can decode it.
                        transaction.setFrontImage(Base64.encodeToString(frontImage, Base64.DEFAULT));
                        frontBitmap = Analytics.decodeBitmap(frontImage);

                        if (frontBitmapSource != null) {
                           ((ValueHolder<Bitmap>) frontBitmapSource).set(frontBitmap);
                        }
                     }
                     byte[] backImage = ((ValueHolder<byte[]>) encodedBackImage).get();
                     ((ValueHolder<byte[]>) encodedBackImage).release();
                     if (backImage != null) {
                        transaction.setBackImage(Base64.encodeToString(backImage, Base64.DEFAULT));
                        backBitmap = Analytics.decodeBitmap(backImage);

                        if (backBitmapSource != null) {
                           ((ValueHolder<Bitmap>) backBitmapSource).set(backBitmap);
                        }
                     }
                     // Redraws from the transaction strings just updated, replacing the bitmaps
                     // decoded above.
                     displayImages();
                  }
                  catch (ResultHolder.ResultException e) {
                     // The current images are left as they are
                  }
                  
                  break;
                  
               case 201:
                  // Result 201 shows the error text carried in the result's EXTRA_TEXT.
                  showErrorMessage(result.getString(Intent.EXTRA_TEXT));
                  break;
            }
            
            break;
      }
   }


   @Override
   public void onClick(View view) {

      switch (view.getId()) {
         case R.id.view_flipper:
            Analytics.getTracker().logEvent(1703);
            // Each tap logs an event and advances the flipper to its next child.
            viewFlipper.showNext();
            break;

         default:

            ButtonClickHandler handler = new ButtonClickHandler(CheckImageActivity.this);
            handler.onClick(view);

            break;
      }
   }


   @Override
   public void onDestroy() {
      super.onDestroy();

      // Releases happen only when finishing, so a configuration change keeps the holders for the
      // restored instance.
      if (isFinishing() && encodedFrontImage != null) {
         ((ValueHolder<byte[]>) encodedFrontImage).release();
      }
      if (isFinishing() && encodedBackImage != null) {
         ((ValueHolder<byte[]>) encodedBackImage).release();
      }
      if (isFinishing() && frontBitmapSource != null) {
         ((ValueHolder<Bitmap>) frontBitmapSource).release();
      }
      if (isFinishing() && backBitmapSource != null) {
         ((ValueHolder<Bitmap>) backBitmapSource).release();
      }


      c_2.a((Context) this).a();
   }


   @Override
   public void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);

      // Reads the same keys that onSaveInstanceState writes. The two bitmap holders are always
      // saved non-null, so the get calls below have an object to read.
      transaction = (DepositTransaction) savedInstanceState.getSerializable("TRANSACTION");
      frontBitmapSource = savedInstanceState.getParcelable("com.dortevik.extra.BITMAP_ONE");
      backBitmapSource = savedInstanceState.getParcelable("com.dortevik.extra.BITMAP_TWO");
      frontBitmap = ((ValueHolder<Bitmap>) frontBitmapSource).get();
      backBitmap = ((ValueHolder<Bitmap>) backBitmapSource).get();
      encodedFrontImage = savedInstanceState.getParcelable("com.dortevik.extra.ENCODED_BITMAP_ONE");
      encodedBackImage = savedInstanceState.getParcelable("com.dortevik.extra.ENCODED_BITMAP_TWO");
      defaultOrientation = savedInstanceState.getInt("com.dortevik.extra.DEFAULT_ORIENTATION");

      // Redraws only if at least one image was restored; displayImages then decodes again from the
      // restored transaction.
      if (frontBitmap != null || backBitmap != null) {
         displayImages();
      }
   }


   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);

      outState.putSerializable("TRANSACTION", transaction);

      // Wrapping a missing source in a new holder ensures restore always finds a holder under this
      // key.
      outState.putParcelable("com.dortevik.extra.BITMAP_ONE",
            frontBitmapSource == null ? new ValueHolder<>(frontBitmap) : frontBitmapSource);
      outState.putParcelable("com.dortevik.extra.BITMAP_TWO",
            backBitmapSource == null ? new ValueHolder<>(backBitmap) : backBitmapSource);

      // The encoded holders are saved as they are, even when null.
      outState.putParcelable("com.dortevik.extra.ENCODED_BITMAP_ONE", encodedFrontImage);
      outState.putParcelable("com.dortevik.extra.ENCODED_BITMAP_TWO", encodedBackImage);

      outState.putInt("com.dortevik.extra.DEFAULT_ORIENTATION", defaultOrientation);
   }
}
