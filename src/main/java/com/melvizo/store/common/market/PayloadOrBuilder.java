/*
 * Protobuf read view of Payload that exposes its bulk details and details response fields.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.MessageOrBuilder;

public abstract interface PayloadOrBuilder extends MessageOrBuilder
{
	public abstract GoogleMarketApi$BulkDetailsResponse getBulkDetailsResponse();

	public abstract GoogleMarketApi$DetailsResponse getDetailsResponse();
}
