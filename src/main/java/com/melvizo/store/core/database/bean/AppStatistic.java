/*
 * Plain holder for one AppStatistic row, filled column by column from as_package, as_count,
 * as_last_open and as_total_time by AppStatisticDao.query; boxed fields stay null until a setter
 * runs.
 */
package com.melvizo.store.core.database.bean;

public class AppStatistic {

	private String packageName;
	private Integer count;
	private Long lastOpen;
	private Long totalTime;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Long getLastOpen() {
		return lastOpen;
	}

	public void setLastOpen(Long lastOpen) {
		this.lastOpen = lastOpen;
	}

	public Long getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(Long totalTime) {
		this.totalTime = totalTime;
	}

}
