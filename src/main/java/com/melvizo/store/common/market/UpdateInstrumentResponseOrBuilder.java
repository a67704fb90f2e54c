/*
 * Protobuf read view for UpdateInstrumentResponse messages, declaring nothing beyond
 * MessageOrBuilder.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.MessageOrBuilder;

public abstract interface UpdateInstrumentResponseOrBuilder extends MessageOrBuilder
{
}
