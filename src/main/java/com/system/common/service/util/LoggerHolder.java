/*
 * Shared Logger used by the util classes; being public static, it can be swapped.
 */
package com.system.common.service.util;

public class LoggerHolder {
	public static Logger logger = new AndroidLogger();
}
