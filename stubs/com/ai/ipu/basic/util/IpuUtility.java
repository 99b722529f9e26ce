// Stand-in for the IPU platform library com.ai.ipu.basic (not served): raising and reading errors.
package com.ai.ipu.basic.util;

public class IpuUtility {

    public static void error(String message) {
        throw new RuntimeException(message);
    }

    public static void errorCode(Class<? extends IpuAbstractException> clazz, String code) {
        IpuAbstractException e;
        try {
            e = clazz.getConstructor(String.class).newInstance(code);
        } catch (ReflectiveOperationException re) {
            throw new RuntimeException(code, re);
        }
        throw e;
    }

    public static String getBottomMessage(Throwable e) {
        while (e.getCause() != null) {
            e = e.getCause();
        }
        return e.getMessage();
    }
}
