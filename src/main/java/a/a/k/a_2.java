/*
 * Keeps one selector per camera setting, each a function that picks a value from the choices the
 * camera offers. It can also build changed copies of such a set. The constructor stores its ten
 * arguments in field order. a() builds a new instance, and one bit of mask decides, field by
 * field, whether that field comes from its own argument or from config. Any field may be null. The
 * device class in a.a.n reads only focusMode and pictureResolution, and it skips each of them when
 * it is null.
 */
package a.a.k;

import h.q.b.b_2;

/**
 * Stand-in for io.fotoapparat.configuration.CameraConfiguration under its shrunk name: the
 * selectors the camera is set up with. a(config, ..., mask) is the copy with defaults: each
 * argument whose bit is set in mask keeps the value of config.
 */
public final class a_2 {

    /**
     * Selectors are raw b_2 functions whose results callers cast, so each one must return what its
     * caller expects, such as a d_2 focus mode or a Camera.Size.
     */
    public final b_2 flashMode;
    public final b_2 focusMode;
    public final b_2 jpegQuality;
    public final b_2 exposureCompensation;
    public final b_2 frameProcessor;
    public final b_2 previewFpsRange;
    public final b_2 antiBandingMode;
    public final b_2 sensorSensitivity;
    public final b_2 pictureResolution;
    public final b_2 previewResolution;

    public a_2(b_2 flashMode, b_2 focusMode, b_2 jpegQuality, b_2 exposureCompensation,
               b_2 frameProcessor, b_2 previewFpsRange, b_2 antiBandingMode,
               b_2 sensorSensitivity, b_2 pictureResolution, b_2 previewResolution) {
        this.flashMode = flashMode;
        this.focusMode = focusMode;
        this.jpegQuality = jpegQuality;
        this.exposureCompensation = exposureCompensation;
        this.frameProcessor = frameProcessor;
        this.previewFpsRange = previewFpsRange;
        this.antiBandingMode = antiBandingMode;
        this.sensorSensitivity = sensorSensitivity;
        this.pictureResolution = pictureResolution;
        this.previewResolution = previewResolution;
    }

    public static a_2 a(a_2 config, b_2 flashMode, b_2 focusMode, b_2 jpegQuality,
                        b_2 exposureCompensation, b_2 frameProcessor, b_2 previewFpsRange,
                        b_2 antiBandingMode, b_2 sensorSensitivity, b_2 pictureResolution,
                        b_2 previewResolution, int mask) {
        // Bit i of mask, counting from 0, matches the i-th field in declaration order. For
        // example, mask 258 (2 + 256) keeps config's focusMode and pictureResolution and takes the
        // other eight values from the arguments. Only the chosen branch of each ternary runs, so
        // with mask 0 config is never read and may be null.
        return new a_2(
                (mask & 1) != 0 ? config.flashMode : flashMode,
                (mask & 2) != 0 ? config.focusMode : focusMode,
                (mask & 4) != 0 ? config.jpegQuality : jpegQuality,
                (mask & 8) != 0 ? config.exposureCompensation : exposureCompensation,
                (mask & 16) != 0 ? config.frameProcessor : frameProcessor,
                (mask & 32) != 0 ? config.previewFpsRange : previewFpsRange,
                (mask & 64) != 0 ? config.antiBandingMode : antiBandingMode,
                (mask & 128) != 0 ? config.sensorSensitivity : sensorSensitivity,
                (mask & 256) != 0 ? config.pictureResolution : pictureResolution,
                (mask & 512) != 0 ? config.previewResolution : previewResolution);
    }
}
