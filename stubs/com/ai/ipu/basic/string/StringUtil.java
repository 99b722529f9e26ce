// Stand-in for the IPU platform library com.ai.ipu.basic (not served): string helpers.
package com.ai.ipu.basic.string;

public class StringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
