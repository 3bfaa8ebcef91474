package a.a.a;

/**
 * Stand-in for io.fotoapparat.parameter.ScaleType under its shrunk name: how the preview fills
 * its view.
 */
public enum h_2 {
    CenterCrop,
    CenterInside
}
