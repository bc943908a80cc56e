/*
 * Calls methods by reflection, either on a given Class or on a class loaded by name. Most failures
 * are swallowed and give null. The name-only helpers take the first declared method whose name
 * matches, whatever its parameters. The typed helpers match exact parameter types and climb
 * through superclasses when the method is not found. An IllegalArgumentException raised inside the
 * called method is rethrown with its message.
 */
package cn.zenbedex.mobrisk.reflect;

import java.lang.reflect.Method;

public class Reflect {


    /**
     * With overloaded names, which method runs depends on the order of getDeclaredMethods, which
     * is unspecified. Pass a null object for static methods. A missing class, no match or any
     * thrown error all return null.
     */
    public static Object invokeByClassName(String className, Object object, String methodName, Object... args){

        try{
            Class<?> cls = Class.forName(className);
            Method[] methods = cls.getDeclaredMethods();
            for(Method method : methods) {
                if(method.getName().equals(methodName)) {
                    // This lets private and other non-public methods be called.
                    method.setAccessible(true);
                    return method.invoke(object, args);
                }
            }
        }catch(Throwable t){
        }

        return null;
    }


    public static Object invokeMethod(Class<?> cls, Object object, String methodName, Object... args) {
        try{
            // Only methods declared on cls itself are searched, so inherited methods are never
            // found here.
            Method[] methods = cls.getDeclaredMethods();
            for(Method method : methods) {
                if(method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    return method.invoke(object, args);
                }
            }
        }catch(Throwable t){
        }

        return null;
    }


    public static Object invokeMethodWithTypes(Class<?> cls, Object object, String methodName, Class<?>[] argTypes, Object[] args) {
        try {
            // The parameter types must match exactly. Any access level is seen, but only on this
            // class.
            Method method = cls.getDeclaredMethod(methodName, argTypes);
            method.setAccessible(true);
            return method.invoke(object, args);
        } catch (Throwable t) {
            if(t instanceof NoSuchMethodException) {
                // Each superclass is tried in turn, and the null parent above Object ends the
                // search with null.
                Class parent = cls.getSuperclass();
                if(null == parent){
                    return null;
                }
                return invokeMethodWithTypes(parent, object, methodName, argTypes, args);
            } else {
                // An exception thrown by the called method arrives wrapped, so its cause is
                // checked. Other failures fall through to null.
                Throwable rt = t.getCause();
                if(rt instanceof IllegalArgumentException){
                    throw new IllegalArgumentException(rt.getMessage());
                }
            }
        }

        return null;
    }

    public static Object invokeMethodWithTypesByClassName(String className, Object object, String methodName, Class<?>[] argTypes, Object[] args) {

        try {
            Class<?> cls = Class.forName(className);
            return invokeMethodWithTypes(cls, object, methodName, argTypes, args);
        } catch (Throwable t) {
            // An IllegalArgumentException rethrown by invokeMethodWithTypes is caught here
            // directly, while other throwables are checked through their cause.
            Throwable rt = t instanceof IllegalArgumentException ? t : t.getCause();
            if (rt instanceof IllegalArgumentException) {
                throw new IllegalArgumentException(rt.getMessage());
            }
        }

        return null;
    }
}
