/*
 * Runs one camera session on the calling thread. start() lists the facing of every camera id and
 * lets the selector pick a facing. It opens an id with that facing and narrows the focus modes and
 * picture sizes to those the camera supports, for the configured selectors to choose from. Then it
 * hands the camera to the renderer and starts the preview. If start() fails, the error is logged,
 * stop() releases what was opened, and the error callback is posted to the main thread.
 * takePhoto() needs an open camera and blocks until the JPEG arrives or 15 seconds pass.
 */
package a.a.n;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import h.q.b.b_2;

/**
 * Stand-in for io.fotoapparat.hardware.Device under its shrunk name: opens the chosen
 * android.hardware.Camera, applies the configuration, runs the preview and takes pictures.
 * All methods run on the camera executor thread.
 */
public class a_2 {

    public final a.a.u.a_2 renderer;
    public final b_2 lensPositionSelector;
    public final a.a.k.a_2 configuration;
    public final b_2 errorCallback;
    public final a.a.p.b_2 logger;
    /**
     * Null whenever no camera is open; stop() and the failure path of start() set it back.
     */
    public Camera camera;
    /**
     * Stays -1 until start() picks a camera; stop() leaves it set, and takePhoto() reads it to get
     * the orientation.
     */
    public int cameraId = -1;

    public a_2(a.a.u.a_2 renderer, b_2 lensPositionSelector, a.a.k.a_2 configuration,
               b_2 errorCallback, a.a.p.b_2 logger) {
        this.renderer = renderer;
        this.lensPositionSelector = lensPositionSelector;
        this.configuration = configuration;
        this.errorCallback = errorCallback;
        this.logger = logger;
    }

    /** Opens the camera of the selected facing and starts the preview. */
    @SuppressWarnings("unchecked")
    public void start() {
        try {
            List<Integer> facings = new ArrayList<>();
            int count = Camera.getNumberOfCameras();
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int id = 0; id < count; id++) {
                Camera.getCameraInfo(id, info);
                facings.add(info.facing);
            }
            // The list is indexed by camera id, for example [BACK, FRONT] for ids 0 and 1, and the
            // selector returns a facing value, not an id.
            Integer facing = (Integer) lensPositionSelector.a(facings);
            if (facing == null) {
                throw new IllegalStateException("No camera of the selected lens position");
            }
            // indexOf finds the lowest id with that facing, so with two back cameras id 0 is the
            // one opened.
            cameraId = facings.indexOf(facing);
            camera = Camera.open(cameraId);
            Camera.Parameters parameters = camera.getParameters();
            if (configuration.focusMode != null) {
                List<a.a.a.d_2> modes = new ArrayList<>();
                List<String> supported = parameters.getSupportedFocusModes();
                // Checks the modes in the order continuous picture, auto, fixed. If the camera
                // reports no supported list, modes stays empty for the selector.
                for (a.a.a.d_2 mode : new a.a.a.d_2[] {a.a.a.d_2.b_2.a, a.a.a.d_2.a_2.a, a.a.a.d_2.e_2.a}) {
                    if (supported != null && supported.contains(mode.mode)) {
                        modes.add(mode);
                    }
                }
                a.a.a.d_2 mode = (a.a.a.d_2) configuration.focusMode.a(modes);
                // A null choice keeps whatever focus mode the camera already had.
                if (mode != null) {
                    parameters.setFocusMode(mode.mode);
                }
            }
            if (configuration.pictureResolution != null && parameters.getSupportedPictureSizes() != null) {
                Camera.Size size = (Camera.Size) configuration.pictureResolution.a(parameters.getSupportedPictureSizes());
                if (size != null) {
                    parameters.setPictureSize(size.width, size.height);
                }
            }
            // All chosen parameters are applied in one call, before the renderer gets the camera
            // and the preview starts.
            camera.setParameters(parameters);
            renderer.attach(camera);
            camera.startPreview();
        } catch (final Exception e) {
            logger.log("Camera start failed: " + e);
            // Releases a camera opened before the failure, so that a later start() can open it
            // again.
            stop();
            if (errorCallback != null) {
                new Handler(Looper.getMainLooper()).post(() -> errorCallback.a(e));
            }
        }
    }

    /** Stops the preview and releases the camera. */
    public void stop() {
        if (camera != null) {
            try {
                camera.stopPreview();
                // Clearing the renderer's camera makes its surfaceCreated() skip a camera that is
                // about to be released.
                renderer.attach(null);
            } catch (Exception e) {
                logger.log("Camera stop failed: " + e);
            }
            // The camera is released even if stopping the preview threw.
            camera.release();
            camera = null;
        }
    }

    /** Takes one JPEG picture and restarts nothing: the still stays until the next start. */
    public a.a.b.e_2 takePhoto() throws Exception {
        if (camera == null) {
            throw new IllegalStateException("Camera is not started");
        }
        // The callback writes into a one-slot array; counting down the latch makes that write
        // visible to the thread waiting below.
        final byte[][] jpeg = new byte[1][];
        final CountDownLatch done = new CountDownLatch(1);
        camera.takePicture(null, null, (data, cam) -> {
            jpeg[0] = data;
            done.countDown();
        });
        // Both a timeout and null picture data end in the same exception.
        if (!done.await(15, TimeUnit.SECONDS) || jpeg[0] == null) {
            throw new IllegalStateException("No picture was taken");
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // The rotation given is the sensor orientation of the camera as reported, not combined
        // with any display rotation.
        return new a.a.b.e_2(jpeg[0], info.orientation);
    }
}
