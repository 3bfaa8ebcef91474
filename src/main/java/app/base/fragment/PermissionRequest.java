package app.base.fragment;

/**
 * A runtime permission group asked for by a screen, handed to PermissionHelper by
 * BaseActivity.requestPermission.
 */
public final class PermissionRequest {

    public final Permission permission;

    public PermissionRequest(Permission permission) {
        this.permission = permission;
    }
}
