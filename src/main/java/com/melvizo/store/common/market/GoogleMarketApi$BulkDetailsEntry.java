/*
 * Reads one entry of a bulk details answer. Its document is parsed at once from the
 * length-delimited bytes of field 1.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;

/**
 * One bulk details entry: the document (field 1), absent for a package the market does not know.
 */
final class GoogleMarketApi$BulkDetailsEntry extends MarketWireMessage implements AppEntry {
	private GoogleMarketApi$DocV2 doc;

	@Override
	public DocV2OrBuilder getDocOrBuilder() {
		// Null when field 1 was absent, so callers check for null before using the document.
		return doc;
	}

	@Override
	boolean readField(int number, CodedInputStream input) throws IOException {
		if (number == 1) {
			doc = parse(new GoogleMarketApi$DocV2(), input.readBytes());
			return true;
		}
		return false;
	}
}

abstract class BulkDetailsEntryBuilder extends GeneratedMessage.Builder<BulkDetailsEntryBuilder> {
}
