package config;

import android.Manifest;
import android.os.Build;

/**
 * Permission groups passed to requestPermission / EasyPermissions.hasPermissions. From Android 13
 * on the storage permissions are never granted: media is read with READ_MEDIA_IMAGES /
 * READ_MEDIA_VIDEO, and saving needs no permission.
 */
public final class Permissions {

    private static final boolean MEDIA_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;

    public static final String[] STORAGE = MEDIA_PERMISSIONS
            ? new String[0]
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] PICK_IMAGE = MEDIA_PERMISSIONS
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    public static final String[] CALL_PHONE = {Manifest.permission.CALL_PHONE};

    public static final String[] PHONE_STATE = {Manifest.permission.READ_PHONE_STATE};

    public static final String[] ADDRESS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Permissions() {
    }
}
