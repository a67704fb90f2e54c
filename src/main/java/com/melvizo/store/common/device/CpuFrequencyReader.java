/*
 * Reads the first CPU core's maximum frequency by running cat on its cpufreq sysfs file, and
 * returns the trimmed output or "N/A" when the process cannot be started or read.
 */
package com.melvizo.store.common.device;

import java.io.IOException;
import java.io.InputStream;

public class CpuFrequencyReader {
	public static String readMaxCpuFreq() {
		String result = "";
		try {
			String[] args = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			ProcessBuilder cmd = new ProcessBuilder(args);

			Process process = cmd.start();
			InputStream in = process.getInputStream();
			byte[] re = new byte[24];
			while (in.read(re) != -1) {
				result = result + new String(re);
			}
			in.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			result = "N/A";
		}
		// trim removes the newline and the zero bytes left in the 24-byte buffer, so output
		// "1500000\n" comes back as "1500000".
		return result.trim();
	}
}
