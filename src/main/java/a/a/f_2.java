package a.a;

import java.util.concurrent.Callable;

/**
 * Stand-in for Fotoapparat's take-photo routine under its shrunk name: takes a picture with the
 * device when called on the camera executor.
 */
public final class f_2 implements Callable<a.a.b.e_2> {

    public final a.a.n.a_2 device;

    public f_2(a.a.n.a_2 device) {
        this.device = device;
    }

    @Override
    public a.a.b.e_2 call() throws Exception {
        return device.takePhoto();
    }
}
