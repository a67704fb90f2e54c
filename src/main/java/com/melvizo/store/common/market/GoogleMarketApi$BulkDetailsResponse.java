/*
 * Collects the entries of a bulk details answer. Each occurrence of field 1 is parsed into its own
 * entry object and added in arrival order.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The bulk details answer: one entry (field 1) per requested package, in request order.
 */
final class GoogleMarketApi$BulkDetailsResponse extends MarketWireMessage {
	private final List<GoogleMarketApi$BulkDetailsEntry> entry = new ArrayList<GoogleMarketApi$BulkDetailsEntry>();

	/**
	 * Returns the live list, not a copy; it is empty when the answer held no entries.
	 */
	List<? extends AppEntry> getEntryOrBuilderList() {
		return entry;
	}

	@Override
	boolean readField(int number, CodedInputStream input) throws IOException {
		if (number == 1) {
			entry.add(parse(new GoogleMarketApi$BulkDetailsEntry(), input.readBytes()));
			return true;
		}
		return false;
	}
}

abstract class BulkDetailsResponseBuilder extends GeneratedMessage.Builder<BulkDetailsResponseBuilder> {
}
