package e.b.a.p;

/**
 * Stand-in for com.bumptech.glide.load.DataSource under its shrunk name.
 */
public enum a_2 {
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE
}
