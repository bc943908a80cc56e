/*
 * Calls methods by reflection with access checks turned off. The first two overloads match on name
 * alone and return null after printing any error. The third matches exact parameter types and
 * searches up the superclass chain.
 */
package cn.zenbedex.mobrisk.reflect;

import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * 执行对象方法，适合在不知道具体参数类型的情况下执行反射调用
     */
    public static Object invokeMethod(String clsName, Object recObj, String methodName, Object... methodArgs) {
        Object resObj = null;
        try {
            Class aimCls = Class.forName(clsName);
            Method[] methods = aimCls.getDeclaredMethods();
            for (Method method : methods) {
                // For an overloaded name, the first match in getDeclaredMethods order is used; if
                // the arguments don't fit, invoke throws and no other candidate is tried.
                if (method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    resObj = method.invoke(recObj, methodArgs);
                    break;
                }
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return resObj;
    }

    /**
     * 执行对象方法，适合在不知道具体参数类型的情况下执行反射调用
     */
    public static Object invokeMethod(Class clazz, Object recObj, String methodName, Object... methodArgs) {
        Object resObj = null;
        try {
            Method[] methods = clazz.getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals(methodName)) {
                    method.setAccessible(true);
                    resObj = method.invoke(recObj, methodArgs);
                    break;
                }
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return resObj;
    }

    /**
     * 对象方法执行,这个方法必须传入方法的参数类型，不然会执行失败
     * 如果找不到当前类的方法，则会重新检测父类的对象方法，直至父类为null的情况
     *
     * @return Object
     */
    public static Object invokeMethod(Class clazz, Object recObj, String methodName, Class[] argsTypes, Object[] methodArgs) {
        Object resObj = null;
        try {
            // The parameter types must match exactly; for example, Integer.class will not find a
            // method taking int.
            Method method = clazz.getDeclaredMethod(methodName, argsTypes);
            method.setAccessible(true);
            resObj = method.invoke(recObj, methodArgs);
        } catch (Throwable error) {
            if (error instanceof NoSuchMethodException) {
                Class superClazz = clazz.getSuperclass();
                if (null == superClazz) { //向上搜索已到顶，无需在继续往上搜索
                    return resObj;
                }
                // Retries on the parent class with the same receiver, so a private method declared
                // in a parent is found one level up; once the superclass is null, the search ends
                // with null.
                resObj = invokeMethod(superClazz, recObj, methodName, argsTypes, methodArgs);
            } else {
                // Other failures, such as an exception thrown inside the target, are swallowed
                // unless their cause is an IllegalArgumentException, which is rethrown with only
                // its message.
                Throwable realErr = error.getCause();
                if (realErr instanceof IllegalArgumentException) {
                    throw new IllegalArgumentException(realErr.getMessage());
                }
            }
        }
        return resObj;
    }

}
