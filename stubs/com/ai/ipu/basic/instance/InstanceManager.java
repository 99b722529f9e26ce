// Stand-in for the IPU platform library com.ai.ipu.basic (not served): creates beans.
package com.ai.ipu.basic.instance;

public class InstanceManager {

    public static <T> T createBean(Class<T> clazz) throws Exception {
        return clazz.getDeclaredConstructor().newInstance();
    }
}
