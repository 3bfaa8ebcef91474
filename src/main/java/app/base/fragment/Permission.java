/*
 * Names permission groups, including a combined camera-and-storage group.
 */
package app.base.fragment;

public enum Permission {

    CAMERA,

    CONTACTS,

    LOCATION,

    PHONE,

    STORAGE,

    NOTIFICATIONS,

    CAMERA_AND_STORAGE
}
