/*
 * Read-only protobuf view of an app's market details: package name, version code and string, and
 * recent-changes HTML.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.MessageOrBuilder;

public interface AppDetails extends MessageOrBuilder {

	public abstract String getPackageName();
	public abstract String getRecentChangesHtml();
	public abstract int getVersionCode();
	public abstract String getVersionString();
}
