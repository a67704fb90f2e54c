/*
 * Logging contract with a tag and a message per level; AndroidLogger sends log to INFO.
 */
package com.system.common.service.util;

public interface Logger {

    void verbose(String tag,String msg);

    void error(String tag, String msg);

    void debug(String tag, String msg);

    void log(String tag, String msg);
}
