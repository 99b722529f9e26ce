// Stand-in for the IPU platform library com.ai.ipu.basic (not served): fills a class's static fields from a properties file.
package com.ai.ipu.basic.file;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

public class ResourceBundleUtil {

    public static void initialize(String baseName, Class<?> clazz) throws Exception {
        String fileName = baseName + ".properties";
        Properties properties = new Properties();
        try (InputStream in = clazz.getClassLoader().getResourceAsStream(fileName)) {
            if (in == null) {
                throw new FileNotFoundException(fileName);
            }
            properties.load(in);
        }
        for (Field field : clazz.getDeclaredFields()) {
            String value = properties.getProperty(field.getName());
            if (value != null && Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, value.trim());
            }
        }
    }
}
