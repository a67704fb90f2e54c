/*
 * Protobuf read view of DocV2 that exposes its details, details URL and title accessors.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.MessageOrBuilder;

public abstract interface DocV2OrBuilder extends MessageOrBuilder
{
	public abstract DocumentDetailsOrBuilder getDetailsOrBuilder();
	
	public abstract String getDetailsUrl();
	
	public abstract String getTitle();	
}
