/*
 * Holds one LocalAppAttribute row: a package name plus an ignored version code and name.
 * LocalAppAttributeDao.save keys rows on the package name, and LocalAppAttributeDao.query fills
 * all three fields from the table.
 */
package com.melvizo.store.core.database.bean;

public class LocalAppAttribute {

	private String packageName;
	private Integer ignoreVersionCode;
	private String ignoreVersionName;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Integer getIgnoreVersionCode() {
		return ignoreVersionCode;
	}

	public void setIgnoreVersionCode(Integer ignoreVersionCode) {
		this.ignoreVersionCode = ignoreVersionCode;
	}

	public String getIgnoreVersionName() {
		return ignoreVersionName;
	}

	public void setIgnoreVersionName(String ignoreVersionName) {
		this.ignoreVersionName = ignoreVersionName;
	}
}
