/*
 * Declares an abstract protobuf message type and its builder, with no fields of their own.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.GeneratedMessage;

/**
 * A market message that the app never reads; DescriptorInitializer names it and its builder.
 */
abstract class GoogleMarketApi$Image$Dimension extends GeneratedMessage {
}

abstract class DimensionBuilder extends GeneratedMessage.Builder<DimensionBuilder> {
}
