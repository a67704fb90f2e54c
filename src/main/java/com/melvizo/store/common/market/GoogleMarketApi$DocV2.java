/*
 * Parses a market document and keeps its title, its details url and its nested details message.
 * The nested message is parsed at once from the field's bytes when field 13 is met.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;

/**
 * A market document: title (field 5), details (field 13) and detailsUrl (field 16) are read.
 */
final class GoogleMarketApi$DocV2 extends MarketWireMessage implements DocV2OrBuilder {
	/**
	 * A field that never appears stays null, so each getter may return null.
	 */
	private String title;
	private GoogleMarketApi$DocumentDetails details;
	private String detailsUrl;

	@Override
	public DocumentDetailsOrBuilder getDetailsOrBuilder() {
		return details;
	}

	@Override
	public String getDetailsUrl() {
		return detailsUrl;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	boolean readField(int number, CodedInputStream input) throws IOException {
		if (number == 5) {
			title = input.readString();
		} else if (number == 13) {
			// A second field 13 replaces the details parsed earlier instead of merging into them.
			details = parse(new GoogleMarketApi$DocumentDetails(), input.readBytes());
		} else if (number == 16) {
			detailsUrl = input.readString();
		} else {
			return false;
		}
		return true;
	}
}

abstract class DocV2Builder extends GeneratedMessage.Builder<DocV2Builder> {
}
