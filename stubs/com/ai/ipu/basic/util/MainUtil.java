// Stand-in for the IPU platform library com.ai.ipu.basic (not served): keeps the program's main class.
package com.ai.ipu.basic.util;

public class MainUtil {
    private static Class<?> mainClass;

    public static void saveMainClass(Class<?> clazz) {
        mainClass = clazz;
    }

    public static Class<?> takeMainClass() {
        return mainClass;
    }
}
