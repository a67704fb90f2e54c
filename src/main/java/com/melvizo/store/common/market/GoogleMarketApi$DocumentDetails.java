/*
 * Holds the nested app details of a document, parsed from field 1; it links DocV2 to AppDetails.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;

/**
 * The typed details of a document; only appDetails (field 1) is read.
 */
final class GoogleMarketApi$DocumentDetails extends MarketWireMessage implements DocumentDetailsOrBuilder {
	private GoogleMarketApi$AppDetails appDetails;

	@Override
	public AppDetails getAppDetailsOrBuilder() {
		// Null for a document without field 1, so callers check it before reading the version or
		// the package.
		return appDetails;
	}

	@Override
	boolean readField(int number, CodedInputStream input) throws IOException {
		if (number == 1) {
			appDetails = parse(new GoogleMarketApi$AppDetails(), input.readBytes());
			return true;
		}
		return false;
	}
}

abstract class DocumentDetailsBuilder extends GeneratedMessage.Builder<DocumentDetailsBuilder> {
}
