/*
 * Wraps Java reflection to call possibly private methods and set private fields by name. The
 * varargs forms call the first declared method with a matching name, ignoring parameter types and
 * inherited methods. The typed forms match an exact signature and climb superclasses when it is
 * missing. Every helper but invokeStatic swallows failures, returning null where a value is
 * expected, except that an IllegalArgumentException thrown inside an invoked typed method is
 * rethrown.
 */
package cn.zenbedex.mobrisk.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class Reflection {
    /**
     * invoke a method with variable args.
     */
    public static Object invoke(String className, Object obj, String name, Object... values) {
        try {
            Class cls = Class.forName(className);
            Method[] methods = cls.getDeclaredMethods();
            // With overloads, whichever match getDeclaredMethods lists first is called, in no
            // specified order; a mismatched argument list throws, and that is swallowed.
            for (Method method : methods) {
                if (method.getName().equals(name)) {
                    method.setAccessible( true );
                    return method.invoke(obj, values);//? maybe throw Exception
                }
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * invoke a method with variable args.
     */
    public static Object invoke(Class cls, Object obj, String name, Object... values) {
        try {
            Method[] methods = cls.getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals(name)) {
                    method.setAccessible( true );
                    return method.invoke(obj, values);//? maybe throw Exception
                }
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * invoke a method with params.
     */
    public static Object invoke(Class cls, Object obj, String name, Class[] paramsType, Object[] params) {
        try {
            Method method = cls.getDeclaredMethod(name, paramsType);
            method.setAccessible( true );
            return method.invoke(obj, params);
        } catch (Throwable throwable) {
            // Only a missing method triggers the search, so a method declared on a parent of cls
            // is found one recursion level up; Object's null superclass ends the search with null.
            if(throwable instanceof NoSuchMethodException) {
                Class superClass = cls.getSuperclass();
                if (null == superClass) {
                    return null;
                }
                return invoke(superClass, obj, name, paramsType, params);
            }else{
                // An exception from inside the method arrives wrapped in
                // InvocationTargetException, so its cause is checked and rebuilt keeping only the
                // message.
                Throwable cause = throwable.getCause();
                if(cause instanceof IllegalArgumentException){
                    throw new IllegalArgumentException(cause.getMessage());
                }
                return null;
            }
        }
    }

    /**
     * invoke a method with params.
     */
    public static Object invoke(String className, Object obj, String name, Class[] paramsType, Object[] params) {
        try {
            Class cls = Class.forName(className);
            return invoke(cls, obj, name, paramsType, params);
        } catch (Throwable throwable) {
            // The inner overload already rethrows a plain IllegalArgumentException, so it is taken
            // as the cause itself.
            Throwable cause = throwable instanceof IllegalArgumentException ? throwable : throwable.getCause();
            if(cause instanceof IllegalArgumentException){
                throw new IllegalArgumentException(cause.getMessage());
            }
            return null;
        }
    }

    /**
     * invoke a method with variable args, letting any failure out to the caller.
     */
    public static Object invokeStatic(String className, Object obj, String name, Object... values) throws Exception {
        // A missing class, access failure or exception inside the method propagates; null means no
        // name matched or the method returned null.
        Class cls = Class.forName(className);
        for (Method method : cls.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible( true );
                return method.invoke(obj, values);
            }
        }
        return null;
    }

    /**
     * set a declared field.
     */
    public static void setField(Class cls, Object obj, String name, Object value) {
        try {
            // Only fields declared on cls itself are found; pass a null obj for a static field.
            Field field = cls.getDeclaredField(name);
            field.setAccessible( true );
            field.set(obj, value);
        } catch (Throwable throwable) {
        }
    }
}
