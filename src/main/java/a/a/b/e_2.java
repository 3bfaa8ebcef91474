package a.a.b;

/**
 * Stand-in for io.fotoapparat.result.Photo under its shrunk name: a_5 is the JPEG bytes.
 */
public final class e_2 {

    public final byte[] a_5;
    public final int rotationDegrees;

    public e_2(byte[] encodedImage, int rotationDegrees) {
        this.a_5 = encodedImage;
        this.rotationDegrees = rotationDegrees;
    }
}
