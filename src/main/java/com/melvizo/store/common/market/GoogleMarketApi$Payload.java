/*
 * Parses the payload of a market answer, which is expected to carry either a single details answer
 * or a bulk details answer. Each comes from its own field number and is parsed at once into its
 * nested message type.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;

/**
 * The answer of one market call: detailsResponse (field 2) or bulkDetailsResponse (field 19).
 */
final class GoogleMarketApi$Payload extends MarketWireMessage implements PayloadOrBuilder {
	/**
	 * Each field is set only when its number appears in the answer, and the other stays null.
	 * Callers therefore read the getter that matches their request and check it for null.
	 */
	private GoogleMarketApi$DetailsResponse detailsResponse;
	private GoogleMarketApi$BulkDetailsResponse bulkDetailsResponse;

	@Override
	public GoogleMarketApi$BulkDetailsResponse getBulkDetailsResponse() {
		return bulkDetailsResponse;
	}

	@Override
	public GoogleMarketApi$DetailsResponse getDetailsResponse() {
		return detailsResponse;
	}

	@Override
	boolean readField(int number, CodedInputStream input) throws IOException {
		if (number == 2) {
			detailsResponse = parse(new GoogleMarketApi$DetailsResponse(), input.readBytes());
		} else if (number == 19) {
			bulkDetailsResponse = parse(new GoogleMarketApi$BulkDetailsResponse(), input.readBytes());
		} else {
			return false;
		}
		return true;
	}
}

abstract class PayloadBuilder extends GeneratedMessage.Builder<PayloadBuilder> {
}
