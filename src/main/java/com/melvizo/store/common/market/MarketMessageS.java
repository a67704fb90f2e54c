/*
 * Protobuf message view that adds no members beyond MessageOrBuilder.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.MessageOrBuilder;

public interface MarketMessageS extends MessageOrBuilder {

}
