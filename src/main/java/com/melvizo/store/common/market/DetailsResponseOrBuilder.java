/*
 * Protobuf read view for DetailsResponse messages, declaring nothing beyond MessageOrBuilder.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.MessageOrBuilder;

public abstract interface DetailsResponseOrBuilder extends MessageOrBuilder
{
}
