package app.reflect;

import app.platform.AndroidVersion;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibleHelper {
    /**
     * Chosen once, when the class loads, from AndroidVersion.majorVersion.
     */
    public static final AccessibleHelper instance = AndroidVersion.majorVersion < 9 ? new LegacyAccessibleHelper() : new ModernAccessibleHelper();

    public abstract void makeAccessible(AccessibleObject accessibleObject);
}
