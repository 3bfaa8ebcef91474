package a.a.u;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Stand-in for io.fotoapparat.view.CameraView under its shrunk name: a frame holding the surface
 * the camera preview is drawn on.
 */
public class a_2 extends FrameLayout implements SurfaceHolder.Callback {

    public final SurfaceView surfaceView;
    public Camera camera;
    public boolean surfaceReady;

    public a_2(Context context) {
        this(context, null);
    }

    public a_2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public a_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the preview of camera (null: none) on the surface, now or once the surface exists. */
    public synchronized void attach(Camera camera) throws IOException {
        this.camera = camera;
        if (camera != null && surfaceReady) {
            camera.setPreviewDisplay(surfaceView.getHolder());
        }
    }

    @Override
    public synchronized void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException | RuntimeException e) {
                // The camera was released meanwhile: nothing to show.
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public synchronized void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
