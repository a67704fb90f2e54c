/*
 * Protobuf view of one bulk-details response entry, which exposes its document view.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.MessageOrBuilder;

public interface AppEntry extends MessageOrBuilder {

	public abstract DocV2OrBuilder getDocOrBuilder();

}
