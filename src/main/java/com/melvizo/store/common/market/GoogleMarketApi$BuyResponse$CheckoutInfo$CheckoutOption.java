/*
 * Declares an abstract protobuf message type and its builder, both left without fields or parsing
 * logic.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.GeneratedMessage;

/**
 * A market message that the app never reads; DescriptorInitializer names it and its builder.
 */
abstract class GoogleMarketApi$BuyResponse$CheckoutInfo$CheckoutOption extends GeneratedMessage {
}

abstract class CheckoutOptionBuilder extends GeneratedMessage.Builder<CheckoutOptionBuilder> {
}
