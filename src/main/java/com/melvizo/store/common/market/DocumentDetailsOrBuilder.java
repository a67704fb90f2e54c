/*
 * Protobuf read view of DocumentDetails, whose one accessor returns the AppDetails field.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.MessageOrBuilder;

public abstract interface DocumentDetailsOrBuilder extends MessageOrBuilder
{
	public abstract AppDetails getAppDetailsOrBuilder();

}
