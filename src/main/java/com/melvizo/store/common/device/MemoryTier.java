/*
 * Ranks the device as tier 1, 2 or 3 by adding a CPU score, taken from the maximum core frequency,
 * and a memory score, taken from total RAM and the Java heap limit. Each score runs from 1 (best)
 * to 3. Frequency comes from CpuFrequencyReader and total RAM from the first line of
 * /proc/meminfo. A parse failure leaves the CPU score at 2, and a failed meminfo read counts as 0
 * RAM.
 */
package com.melvizo.store.common.device;

import android.os.Build;

import com.melvizo.store.common.log.Logger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemoryTier {
	private static int cachedTier = -1;

	// Lower tier means a faster device; the result is cached after the first call.
	public static int getMemoryTier() {
		if (cachedTier != -1) {
			return cachedTier;
		}
		int cpuScore = getCpuScore();
		int memScore = getMemoryScore();
		int score = cpuScore + memScore;
		// A sum of 2 means both scores are 1; tier 2 covers (1,2), (2,1) and (2,2); any score of 3
		// gives tier 3.
		if (score <= 2) {
			cachedTier = 1;
		} else if (cpuScore <= 2 && memScore <= 2) {
			cachedTier = 2;
		} else {
			cachedTier = 3;
		}
		return cachedTier;
	}

	private static int getCpuScore() {
		int score = 2;

		try {
			// "N/A" or other non-numeric text throws NumberFormatException, which is caught and
			// keeps score 2. Otherwise 1500000 gives 1, 1000000 stays 2 and 800000 gives 3.
			Integer maxFreq = Integer.valueOf(CpuFrequencyReader
					.readMaxCpuFreq());
			if (maxFreq >= 1200000) {
				score = 1;
			} else if (maxFreq < 900000) {
				score = 3;
			}
		} catch (Exception e) {
		}

		return score;
	}

	private static int getMemoryScore() {
		// Heap limit in MB; from API 14 the thresholds rise from 48/28 to 128/64 MB.
		long maxJavaHeap = Runtime.getRuntime().maxMemory() / 1024L / 1024L;
		long required = 48L;
		long normalRequired = 28L;
		if (Build.VERSION.SDK_INT >= 14) {
			required = 128L;
			normalRequired = 64L;
		}
		// 2048000 kB becomes 2000 MB, which with a 192 MB heap on API 14+ scores 1; a failed read
		// gives 0, which always scores 3.
		long totalMemory = readTotalMemoryKb() / 1024L;
		if ((totalMemory >= 680L) && (maxJavaHeap >= required)) {
			return 1;
		}
		if ((totalMemory >= 500L) && (maxJavaHeap >= normalRequired)) {
			return 2;
		}
		return 3;
	}

	private static long readTotalMemoryKb() {
		long v = 0L;
		try {
			FileReader localFileReader = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(localFileReader, 4096);
			String str = br.readLine();
			br.close();
			if (str != null) {
				// A line such as "MemTotal:  2048000 kB" splits into ["MemTotal:", "2048000",
				// "kB"], so index 1 is the kilobyte count.
				String[] totalSplit = str.split("\\s+");
				if ((totalSplit != null) && (totalSplit.length >= 1))
					v = Long.parseLong(totalSplit[1]);
			}
		} catch (NumberFormatException e) {
			Logger.error("taskManager", "getTotalMemory error");
		} catch (FileNotFoundException e) {
			Logger.error("taskManager", "getTotalMemory error");
		} catch (IOException e) {
			Logger.error("taskManager", "getTotalMemory error");
		}
		return v;
	}
}
