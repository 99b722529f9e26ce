// Stand-in for the IPU platform library com.ai.ipu.basic (not served): where a class was loaded from.
package com.ai.ipu.basic.file.jar;

public class JarUtil {

    /**
     * @return 类文件的位置，从jar包加载时含".jar!"
     */
    public static String getJarPath(Class<?> clazz) {
        return clazz.getResource("/" + clazz.getName().replace('.', '/') + ".class").toString();
    }

    public static String getJarName(Class<?> clazz) {
        String path = getJarPath(clazz);
        path = path.substring(0, path.indexOf(".jar!") + ".jar".length());
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
