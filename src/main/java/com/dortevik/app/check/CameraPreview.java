/*
 * Shows a full-screen live camera view, captures one photo, shows it back as a still image and
 * returns it to the caller as a saved file name. onCreateContent styles three buttons and builds
 * the camera controller. setButtonState and showPreview then switch the screen between the
 * capture, pending and preview layouts. A capture, from the button or the hardware camera key,
 * sets the pending state first; captureImage's callback stores the bytes in imageBytes and
 * switches to preview. Accept saves those bytes and finishes with RESULT_FIRST_USER, retry goes
 * back to the live view, and onError picks between a retry dialog and a general message.
 */
package com.dortevik.app.check;

import a.a.a.h_2;
import a.a.b.c_2;
import a.a.b.e_2;
import a.a.d_2;
import a.a.f_2;
import a.a.g_2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.dortevik.DH21377.R;

import app.core.service.strings.AppStrings;
import app.core.domain.banking.support.view.utils.Analytics;
import app.base.fragment.BaseActivity;
import app.base.fragment.ButtonClickHandler;

import d.b.k.j_2;

import h.l;
import h.q.b.b_2;

import io.fotoapparat.view.FocusView;

import java.util.concurrent.Future;

/**
 * Acts as the click listener for all three buttons and as the camera error callback.
 */
public class CameraPreview extends BaseActivity implements View.OnClickListener, Camera.ErrorCallback {

   public ImageView      previewImageView;
   public ViewGroup      cameraContainer;
   public ViewGroup      buttonsContainer;
   public MaterialButton captureButton;
   public MaterialButton acceptButton;
   public MaterialButton retryButton;
   public ProgressBar    progressBar;
   public TextView       instructionsText;
   /**
    * Built once in onCreateContent; onResume calls a() on it, onPause calls b(), and the retry
    * button and both retry dialog listeners call a() again.
    */
   public d_2            cameraController;
   /**
    * Bytes of the latest capture, set only in the capture callback and read by the accept button;
    * null until a capture completes.
    */
   public byte[]         imageBytes;
   /**
    * Name returned by Analytics.saveImage, sent back to the caller as the IMAGE_FILE_NAME extra.
    */
   public String         imageFileName;


   @Override
   public void onCreateContent(Bundle savedInstanceState) {
      setContentView(R.layout.camera_preview);
      previewImageView = (ImageView) findViewById(R.id.preview_check_image);
      cameraContainer = (ViewGroup) findViewById(R.id.camera_preview);
      buttonsContainer = (ViewGroup) findViewById(R.id.buttons);

      buttonsContainer.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_camera_overlay_background_color_txt));

      captureButton = (MaterialButton) findViewById(R.id.btn_capture);
      captureButton.setOnClickListener(this);
      Analytics.styleButton(captureButton, AppStrings.instance.getString(R.string.alias_camera_capturebutton_txt),
            AppStrings.instance.getColor(R.string.alias_camera_capturebutton_color_txt),
            AppStrings.instance.getColor(R.string.alias_camera_capture_btn_text_color_txt));

      acceptButton = (MaterialButton) findViewById(R.id.btn_accept);
      acceptButton.setOnClickListener(this);
      Analytics.styleButton(acceptButton, AppStrings.instance.getString(R.string.alias_camera_acceptbutton_txt),
            AppStrings.instance.getColor(R.string.alias_camera_acceptbutton_color_txt),
            AppStrings.instance.getColor(R.string.alias_camera_accept_btn_text_color_txt));

      retryButton = (MaterialButton) findViewById(R.id.btn_retry);
      retryButton.setOnClickListener(this);
      Analytics.styleButton(retryButton, AppStrings.instance.getString(R.string.alias_camera_retakebutton_txt),
            AppStrings.instance.getColor(R.string.alias_camera_retakebutton_color_txt),
            AppStrings.instance.getColor(R.string.alias_camera_retake_btn_text_color_txt));

      progressBar = (ProgressBar) findViewById(R.id.capture_progress);
      instructionsText = (TextView) findViewById(R.id.txt_camera_instructions);
      // The wording comes from the launching intent's extra, so each caller chooses its own
      // instructions.
      instructionsText.setText(AppStrings.instance.formatInstructions(getIntent().getStringExtra("com.dortevik.app.EXTRA_INSTRUCTIONS_NAME")));
      instructionsText.setTextColor(AppStrings.instance.getColor(R.string.alias_camera_instructions_color_txt));
      // Starts in the capture state, so accept stays disabled until a photo exists.
      setButtonState(BTN_STATE_CAPTURE);

      // Build the camera controller that renders into the preview view
      g_2 builder = d_2.i.a(this);
      // The renderer view must be set here, because the null check below throws
      // IllegalStateException when builder.c is missing.
      builder.c = (a.a.u.a_2) findViewById(R.id.camera_view_preview);
      builder.e = h_2.CenterCrop;
      a.a.s.f_2 configSelector = a.a.s.f_2.b;
      // The result is stored back into builder.g, so the later call at the second configuration
      // step starts from this call's output.
      builder.g = a.a.k.a_2.a(builder.g, null, null, null, null, null, null, null, null, configSelector, null, 767);
      // Three selectors, in a fixed array order, are combined into one selector that is passed as
      // the second argument of the next configuration call.
      b_2[] modeSelectors = new b_2[3];
      modeSelectors[0] = new a.a.s.i_2(a.a.a.d_2.b_2.a);
      modeSelectors[1] = new a.a.s.i_2(a.a.a.d_2.a_2.a);
      modeSelectors[2] = new a.a.s.i_2(a.a.a.d_2.e_2.a);
      b_2 modeSelector = a.a.s.b_2.a(modeSelectors);
      builder.g = a.a.k.a_2.a(builder.g, null, modeSelector, null, null, null, null, null, null, null, null, 1021);
      // The builder's values are read into locals and handed to the d_2 constructor in one step;
      // none of the builder fields are read again later.
      a.a.u.a_2 renderer = builder.c;
      if (renderer == null) {
         throw new IllegalStateException("CameraRenderer is mandatory.");
      }
      Context context = builder.h_4;
      FocusView focusView = builder.d;
      b_2 positionSelector = builder.a_5;
      a.a.k.a_2 configuration = builder.g;
      h_2 scaleType = builder.e;
      b_2 errorCallback = builder.b;
      a.a.p.b_2 logger = builder.f;
      cameraController = new d_2(context, renderer, focusView, positionSelector, scaleType, configuration,
            errorCallback, null, logger, 128);
   }


   /**
    * setButtonState treats any value other than 1 and 2 as the preview state.
    */
   private static final int BTN_STATE_CAPTURE = 1;
   private static final int BTN_STATE_PENDING = 2;
   private static final int BTN_STATE_PREVIEW = 3;

   /**
    * Shared id for onCreateDialog, onPrepareDialog and onError.
    */
   private static final int DIALOG_USER_MESSAGE = 1;


   /**
    * Only the pending branch leaves the progress bar visible; the other branches fall through to
    * the final line, which hides it. For example, setButtonState(2) shows the bar and a later
    * setButtonState(3) hides it again.
    */
   public final void setButtonState(int state) {
      switch (state) {
         case BTN_STATE_CAPTURE:
            captureButton.setVisibility(View.VISIBLE);
            captureButton.setEnabled(true);
            captureButton.setTextColor(AppStrings.instance.getColor(R.string.alias_camera_capture_btn_text_color_txt));

            acceptButton.setEnabled(false);
            acceptButton.setTextColor(AppStrings.instance.getColor(R.string.alias_camera_button_text_color_disabled_txt));

            // INVISIBLE keeps the retry button's space in the layout, so the other buttons do not
            // shift between states.
            retryButton.setVisibility(View.INVISIBLE);
            break;
         case BTN_STATE_PENDING:
            captureButton.setVisibility(View.VISIBLE);
            // Disabling capture while pending stops a second tap, or the camera key, from starting
            // another capture before the callback runs.
            captureButton.setEnabled(false);
            captureButton.setTextColor(AppStrings.instance.getColor(R.string.alias_camera_button_text_color_disabled_txt));

            acceptButton.setEnabled(false);
            acceptButton.setTextColor(AppStrings.instance.getColor(R.string.alias_camera_button_text_color_disabled_txt));

            retryButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // Returns instead of breaking so the bar is not hidden at the end of the method.
            return;
         default:
            captureButton.setVisibility(View.INVISIBLE);
            captureButton.setEnabled(false);

            acceptButton.setEnabled(true);
            acceptButton.setTextColor(AppStrings.instance.getColor(R.string.alias_camera_accept_btn_text_color_txt));

            retryButton.setVisibility(View.VISIBLE);
            break;
      }
      progressBar.setVisibility(View.GONE);
   }


   // Takes a picture and shows it in the preview once it is available
   public final void captureImage() {
      // The capture is submitted and returns a Future, which is wrapped into a result object. The
      // callback is then handed to that object's executor, so this method returns at once.
      d_2 camera = cameraController;
      ((a.a.p.a_2) camera.f).a();
      Future future = camera.e_4.a(new a.a.j.a_2.a_3(true, new f_2(camera.c)));
      c_2 pendingResult = a.a.b.f_2.b.a(future, camera.f).a_5;
      // Calls b() on the controller first, decodes the bytes into the still preview, keeps the
      // same bytes for accept, and then switches to preview. It returns null as its l-typed
      // result.
      b_2<e_2, l> callback = photo -> {
         cameraController.b();
         byte[] bytes = photo.a_5;
         // If the bytes cannot be decoded, decodeByteArray returns null and the image view shows
         // nothing, yet imageBytes is still set and accept becomes enabled.
         previewImageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
         imageBytes = photo.a_5;
         showPreview(true);
         setButtonState(BTN_STATE_PREVIEW);
         return null;
      };
      pendingResult.c.execute(new a.a.b.a_2(pendingResult, callback));
   }


   @Override
   public Dialog onCreateDialog(int id, Bundle bundle) {

      if (id == DIALOG_USER_MESSAGE) {
         final j_2.a_2 builder = new j_2.a_2(this);

         // Acknowledging and cancelling do the same thing, so however the dialog is dismissed, a()
         // is called and the capture state is restored.
         DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
               cameraController.a();
               setButtonState(BTN_STATE_CAPTURE);

            }
         };
         DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
               cameraController.a();
               setButtonState(BTN_STATE_CAPTURE);
            }
         };

         // Title, message and button text are set here for the first creation; onPrepareDialog
         // sets them again on every later showing.
         builder.a.f = AppStrings.instance.getString(R.string.alias_camera_usermsgerrortitlecameraretry_txt);
         builder.a.h = AppStrings.instance.getString(R.string.alias_camera_usermsgerrorcameraretry_txt);
         builder.c
               (AppStrings.instance.getString(R.string.alias_global_usermsgbuttonacknowledge_txt), clickListener);
         builder.a.s = cancelListener;

         return builder.a();
      }
      else {
         // Any other dialog id is left to the base activity.
         return super.onCreateDialog(id, bundle);
      }
   }


   @Override
   public void onError(int cameraError, Camera camera) {

      // Only CAMERA_ERROR_SERVER_DIED gets the retry dialog; every other code shows the general
      // error text, looked up by alias with the local resource string as the second argument.
      if (cameraError != Camera.CAMERA_ERROR_SERVER_DIED) {
         String namedError = AppStrings.instance.resolveCode(R.string.alias_global_usermsgerrorgeneral1_txt,
                                                 getString(R.string.global_usermsgerrorgeneral1));

         // Unhandled error code
         showErrorMessage(namedError);
      }
      else {

         // Ask the user to retry the camera
         if (cameraController != null) {
            // The dialog is shown only when a controller exists, since both of its listeners call
            // a() on it.
            showDialog(DIALOG_USER_MESSAGE);
         }
      }
   }


   @Override
   public void onPrepareDialog(int id, Dialog dialog, Bundle args) {

      // The framework keeps the dialog from its first onCreateDialog, so its title, message and
      // button text are reset here before each showing.
      if (id == DIALOG_USER_MESSAGE) {
         dialog.setTitle
               (AppStrings.instance.getString(R.string.alias_camera_usermsgerrortitlecameraretry_txt));
         ((j_2) dialog).c.a
               (AppStrings.instance.getString(R.string.alias_camera_usermsgerrorcameraretry_txt));
         ((j_2) dialog).b(Dialog.BUTTON_POSITIVE)
               .setText(AppStrings.instance.getString(R.string.alias_global_usermsgbuttonacknowledge_txt));
      }

      super.
            onPrepareDialog(id, dialog, args);
   }


   /**
    * Exactly one of the still image and the live camera container is visible at a time. INVISIBLE
    * keeps both views' sizes in the layout.
    */
   public final void showPreview(boolean visible) {

      if (visible) {
         previewImageView.setVisibility(View.VISIBLE);
         cameraContainer.setVisibility(View.INVISIBLE);
      }
      else {
         previewImageView.setVisibility(View.INVISIBLE);
         cameraContainer.setVisibility(View.VISIBLE);
      }
   }


   @Override
   public void onClick(View v) {

      switch (v.getId()) {
         case R.id.btn_accept:
            // Each button logs its own event id before acting.
            Analytics.getTracker().logEvent(1700);
            // Accept is enabled only in the preview state, which the capture callback enters only
            // after it has set imageBytes.
            imageFileName = Analytics.saveImage(imageBytes);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("IMAGE_FILE_NAME", imageFileName);
            setResult(RESULT_FIRST_USER, returnIntent);
            finish();

            break;
         case R.id.btn_capture:
            Analytics.getTracker().logEvent(1701);

            // Without a controller, capture is ignored and the buttons stay in their current
            // state.
            if(cameraController != null){
               setButtonState(BTN_STATE_PENDING);
               captureImage();
            }
            
            break;
         case R.id.btn_retry:
            Analytics.getTracker().logEvent(1702);
            // Retry restores the capture buttons and the live view, then calls a() on the
            // controller.
            setButtonState(BTN_STATE_CAPTURE);
            showPreview(false);
            cameraController.a();
            break;
         default:

            // Clicks on any other view are passed to a new ButtonClickHandler for this activity.
            ButtonClickHandler handler = new ButtonClickHandler(CameraPreview.this);
            handler.onClick(v);

            break;
      }
   }


   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Both window settings are applied before super.onCreate, because requestWindowFeature
      // throws once content has been added.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      super.onCreate(savedInstanceState);
   }


   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {


      switch (keyCode) {

         case KeyEvent.KEYCODE_FOCUS:

            // The focus key is consumed and does nothing.
            return true; // Return true if action should not be performed

         case KeyEvent.KEYCODE_CAMERA:
            // The camera key mirrors the capture button but only while that button is enabled, so
            // it is ignored while pending or previewing; the key is consumed either way.
            if (captureButton.isEnabled() && cameraController != null) {
               setButtonState(BTN_STATE_PENDING);
               captureImage();
            }
            return true; // Return true if action should not be performed

         default:

            return super.onKeyDown(keyCode, event);
      }
   }


   @Override
   public void onPause() {
      super.onPause();
      // Calls b() and then ends the activity, so leaving the screen closes it rather than resuming
      // it later.
      cameraController.b();
      finish();
   }

   @Override
   public void onResume() {
      super.onResume();
      // Calls a() each time the activity comes to the foreground, pairing with b() in onPause.
      cameraController.a();
   }
}
