/*
 * Declares an abstract protobuf message type and its builder, with no members.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.GeneratedMessage;

/**
 * A market message that the app never reads; DescriptorInitializer names it and its builder.
 */
abstract class GoogleMarketApi$ServerCommands extends GeneratedMessage {
}

abstract class ServerCommandsBuilder extends GeneratedMessage.Builder<ServerCommandsBuilder> {
}
