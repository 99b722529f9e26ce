// Stand-in for the IPU platform library com.ai.ipu.basic (not served): an error whose message is looked up by code.
package com.ai.ipu.basic.util;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;

public abstract class IpuAbstractException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final String code;
    private final String[] matcher;

    public IpuAbstractException(String code) {
        this(code, new String[0]);
    }

    public IpuAbstractException(String code, String... matcher) {
        super(code);
        this.code = code;
        this.matcher = matcher;
    }

    /**
     * @return 错误信息文件，不含.properties
     */
    protected abstract String getMessagesConfig();

    @Override
    public String getMessage() {
        Properties messages = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(getMessagesConfig() + ".properties")) {
            if (in == null) {
                return code;
            }
            messages.load(in);
        } catch (Exception e) {
            return code;
        }
        String text = messages.getProperty(code);
        return text == null ? code : MessageFormat.format(text, (Object[]) matcher);
    }
}
