// Stand-in for the IPU platform library com.ai.ipu.basic (not served): the logger interface.
package com.ai.ipu.basic.log;

public interface ILogger {
    void debug(String message);

    void info(String message);

    void error(String message);

    void error(String message, Throwable e);
}
