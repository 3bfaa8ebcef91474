package a.a.p;

/**
 * Stand-in for io.fotoapparat.log.Logger under its shrunk name.
 */
public interface b_2 {

    void log(String message);
}
