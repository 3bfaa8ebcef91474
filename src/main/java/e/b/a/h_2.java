package e.b.a;

/**
 * Stand-in for com.bumptech.glide.Priority under its shrunk name.
 */
public enum h_2 {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW;

    public com.bumptech.glide.Priority real() {
        return com.bumptech.glide.Priority.valueOf(name());
    }
}
