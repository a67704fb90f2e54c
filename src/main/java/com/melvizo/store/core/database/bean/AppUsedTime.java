/*
 * Value object for one AppUsedTime row, holding a package, a date and a time amount, built by
 * AppUsedTimeDao.queryByPackage.
 */
package com.melvizo.store.core.database.bean;

public class AppUsedTime {

	private String packageName;
	private Long date;
	private Long time;

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Long getDate() {
		return date;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	public long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}

	/**
	 * Time must already be set, because unboxing a null stored or passed value throws
	 * NullPointerException.
	 */
	public void addTime(Long time) {
		this.time += time;
	}
}
