/*
 * Calls methods found by name through reflection, making each one accessible first so that private
 * methods can run. The two name-only overloads invoke the first declared method with a matching
 * name and return null on any failure. The overload with a signature needs exact parameter types,
 * climbs superclasses when the method is not found, and rethrows an IllegalArgumentException that
 * caused the failure.
 */
package cn.zenbedex.mobrisk.util;

import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * invoke Method with methodName
     * */
    public static Object invokeByName(String className, Object obj, String methodName, Object... params) {
        try {
            Class<?> clz = Class.forName(className);
            // getDeclaredMethods covers only this class, not inherited methods, and its order is
            // unspecified, so among overloads sharing the name the one chosen is not fixed.
            Method[] methods = clz.getDeclaredMethods();
            for(Method member: methods) {
                if (member.getName().equals(methodName)) {
                    member.setAccessible(true);
                    // obj is null for a static method. Any exception, including one from the
                    // called method, is swallowed and becomes null.
                    return member.invoke(obj, params);
                }
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * invoke Method with methodName
     * */
    public static Object invokeByName(Class clz, Object obj, String methodName, Object... params) {
        try {
            Method[] methods = clz.getDeclaredMethods();
            for(Method member: methods) {
                if (member.getName().equals(methodName)) {
                    member.setAccessible(true);
                    return member.invoke(obj, params);
                }
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * invoke Method with methodName and Signature, searching superclasses if not declared
     * */
    public static Object invokeByName(Class clz, Object obj, String methodName, Class[] sign, Object[] params) {
        try {
            // getDeclaredMethod needs an exact match of name and parameter types and searches this
            // class only; interfaces are never searched.
            Method member = clz.getDeclaredMethod(methodName, sign);
            member.setAccessible(true);
            return member.invoke(obj, params);
        } catch (Throwable e) {
            if (e instanceof NoSuchMethodException) {
                Class superClz = clz.getSuperclass();
                if (null == superClz) {
                    return null;
                }
                // Recurses up the superclass chain until a null superclass ends the search with a
                // null result.
                return invokeByName(superClz, obj, methodName, sign, params);
            } else {
                // Exceptions thrown by the invoked method arrive wrapped, so the cause is checked.
                // An IllegalArgumentException cause is rethrown with only its message, and all
                // other failures return null.
                Throwable cause = e.getCause();
                if (cause instanceof IllegalArgumentException) {
                    throw new IllegalArgumentException(cause.getMessage());
                }
            }
            return null;
        }
    }
}
