// Stand-in for the XXPermissions library's permission names (com.hjq.permissions.Permission).
package com.hjq.permissions;

import android.Manifest;

/**
 * Only three of the library's permission names.
 */
public final class Permission {

    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String CAMERA = Manifest.permission.CAMERA;

    private Permission() {
    }
}
