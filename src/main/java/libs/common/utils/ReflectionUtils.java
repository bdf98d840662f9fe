package libs.common.utils;

import java.lang.reflect.Field;

import libs.common.logging.ErrorLogger;

public final class ReflectionUtils {

    private static final String TAG = "ReflectionUtils";

    private ReflectionUtils() {}

    /** Sets a field, private or not, that {@code declaringClass} declares; a failure is logged. */
    public static void setField(Object target, Class<?> declaringClass, String fieldName, Object value) {

        try {
            Field field = declaringClass.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception e) {
            ErrorLogger.getInstance().error(TAG, "Cannot set " + declaringClass.getSimpleName() + "." + fieldName, e);
        }
    }
}
