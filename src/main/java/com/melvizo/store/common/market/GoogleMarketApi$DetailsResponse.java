/*
 * Parses the details answer for a single package, keeping only the embedded document from field 4.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;

/**
 * The details answer for one package; only docV2 (field 4) is read.
 */
final class GoogleMarketApi$DetailsResponse extends MarketWireMessage implements DetailsResponseOrBuilder {
	private GoogleMarketApi$DocV2 docV2;

	DocV2OrBuilder getDocV2OrBuilder() {
		// Null when field 4 never appeared; no other field is kept.
		return docV2;
	}

	@Override
	boolean readField(int number, CodedInputStream input) throws IOException {
		if (number == 4) {
			docV2 = parse(new GoogleMarketApi$DocV2(), input.readBytes());
			return true;
		}
		return false;
	}
}

abstract class DetailsResponseBuilder extends GeneratedMessage.Builder<DetailsResponseBuilder> {
}
