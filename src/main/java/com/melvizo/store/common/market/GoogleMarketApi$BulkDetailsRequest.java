/*
 * Builds and encodes the bulk details request. BulkDetailsRequestBuilder collects package names
 * and the flag into one request object. writeTo then writes each name as its own field-1 string,
 * in insertion order, followed by field 2.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The bulk details request: the package names (docid, field 1) and includeChildDocs (field 2).
 */
final class GoogleMarketApi$BulkDetailsRequest extends MarketWireMessage {
	final List<String> docid = new ArrayList<String>();
	boolean includeChildDocs;

	static BulkDetailsRequestBuilder newBuilder() {
		return new BulkDetailsRequestBuilder();
	}

	@Override
	public void writeTo(CodedOutputStream output) throws IOException {
		for (String id : docid) {
			output.writeString(1, id);
		}
		// The bool is written even when false, so field 2 is always on the wire.
		output.writeBool(2, includeChildDocs);
	}
}

final class BulkDetailsRequestBuilder extends GeneratedMessage.Builder<BulkDetailsRequestBuilder> {
	/**
	 * The builder keeps one request object. build and buildPartial both return that same object,
	 * so names added after build change the request already handed out.
	 */
	private final GoogleMarketApi$BulkDetailsRequest request = new GoogleMarketApi$BulkDetailsRequest();

	BulkDetailsRequestBuilder setFlag(boolean includeChildDocs) {
		request.includeChildDocs = includeChildDocs;
		return this;
	}

	BulkDetailsRequestBuilder addPackageName(String docid) {
		request.docid.add(docid);
		return this;
	}

	@Override
	public GoogleMarketApi$BulkDetailsRequest build() {
		return request;
	}

	@Override
	public GoogleMarketApi$BulkDetailsRequest buildPartial() {
		return request;
	}

	@Override
	public GoogleMarketApi$BulkDetailsRequest getDefaultInstanceForType() {
		// Returns a new empty request, unlike build, which returns the filled one.
		return new GoogleMarketApi$BulkDetailsRequest();
	}

	@Override
	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
		return GoogleMarketApi.bulkDetailsRequestTable;
	}
}
