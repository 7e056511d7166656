/*
 * Makes reflective members accessible, choosing the method by runtime Java version: below 9 it
 * calls setAccessible(true) directly, otherwise it goes through Gson's ReflectionAccessor. Callers
 * use the single shared instance.
 */
package app.reflect;

import com.google.gson.internal.JavaVersion;
import com.google.gson.internal.reflect.ReflectionAccessor;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibleHelper {
    /**
     * Chosen once, when the class loads, from JavaVersion.getMajorJavaVersion().
     */
    public static final AccessibleHelper instance = JavaVersion.getMajorJavaVersion() < 9 ? new AccessibleHelper() {
        @Override
        public void makeAccessible(AccessibleObject o) {
            o.setAccessible(true);
        }
    } : new AccessibleHelper() {
        @Override
        public void makeAccessible(AccessibleObject o) {
            ReflectionAccessor.getInstance().makeAccessible(o);
        }
    };

    public abstract void makeAccessible(AccessibleObject accessibleObject);
}
