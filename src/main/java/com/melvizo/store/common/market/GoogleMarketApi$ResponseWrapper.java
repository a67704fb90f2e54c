/*
 * The entry point for decoding a market answer. parseFrom copies the raw bytes into a ByteString
 * and parses the wrapper. The wrapper's payload then holds the details or bulk details answer.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;

/**
 * The envelope of every market answer. Only its payload (field 1) is read.
 */
final class GoogleMarketApi$ResponseWrapper extends MarketWireMessage {
	private GoogleMarketApi$Payload payload;

	static GoogleMarketApi$ResponseWrapper parseFrom(byte[] data) throws IOException {
		// ByteString.copyFrom copies the array, so the caller may reuse data after this returns.
		return parse(new GoogleMarketApi$ResponseWrapper(), ByteString.copyFrom(data));
	}

	PayloadOrBuilder getPayloadOrBuilder() {
		// Null when the answer had no field 1.
		return payload;
	}

	@Override
	boolean readField(int number, CodedInputStream input) throws IOException {
		if (number == 1) {
			payload = parse(new GoogleMarketApi$Payload(), input.readBytes());
			return true;
		}
		return false;
	}
}

abstract class ResponseWrapperBuilder extends GeneratedMessage.Builder<ResponseWrapperBuilder> {
}
