package app.base.fragment;

/**
 * The permission groups under the name some screens use for them.
 */
public final class PermissionType {

    public static final Permission LOCATION = Permission.LOCATION;

    private PermissionType() {
    }
}
