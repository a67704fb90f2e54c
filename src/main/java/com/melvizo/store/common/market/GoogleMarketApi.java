/*
 * Holds, as package-private statics, the protobuf file descriptor plus one Descriptor and one
 * FieldAccessorTable for each message type handled in this package.
 * DescriptorInitializer.assignDescriptors assigns every one of these fields in a fixed order.
 * Until that call runs they keep the default null, and so does the value returned by
 * getFileDescriptor. The fields have no access modifier so that the initializer, in the same
 * package, can write them directly.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessage;

public class GoogleMarketApi {

	/**
	 * Each Descriptor here pairs with the FieldAccessorTable that shares its prefix; the table is
	 * built from that descriptor, so both come from the same assignDescriptors call.
	 */
	static Descriptors.Descriptor badgeDescriptor;
	static GeneratedMessage.FieldAccessorTable bulkDetailsRequestTable;
	static GeneratedMessage.FieldAccessorTable bulkDetailsResponseTable;
	static GeneratedMessage.FieldAccessorTable bulkDetailsEntryTable;
	static GeneratedMessage.FieldAccessorTable payloadTable;
	static GeneratedMessage.FieldAccessorTable responseWrapperTable;
	static GeneratedMessage.FieldAccessorTable docV2Table;
	static GeneratedMessage.FieldAccessorTable serverCommandsTable;
	static GeneratedMessage.FieldAccessorTable offerTable;
	static GeneratedMessage.FieldAccessorTable documentDetailsTable;
	static GeneratedMessage.FieldAccessorTable appDetailsTable;
	static GeneratedMessage.FieldAccessorTable listResponseTable;
	static GeneratedMessage.FieldAccessorTable detailsResponseTable;
	static GeneratedMessage.FieldAccessorTable reviewResponseTable;
	static GeneratedMessage.FieldAccessorTable getReviewsResponseTable;
	static GeneratedMessage.FieldAccessorTable buyResponseTable;
	static GeneratedMessage.FieldAccessorTable checkoutOptionTable;
	static GeneratedMessage.FieldAccessorTable checkoutInfoTable;
	static GeneratedMessage.FieldAccessorTable updateInstrumentResponseTable;
	static GeneratedMessage.FieldAccessorTable aggregateRatingTable;
	static GeneratedMessage.FieldAccessorTable imageDimensionTable;
	static GeneratedMessage.FieldAccessorTable imageTable;
	static GeneratedMessage.FieldAccessorTable imageCitationTable;
	static GeneratedMessage.FieldAccessorTable availabilityTable;
	static GeneratedMessage.FieldAccessorTable perDeviceAvailabilityRestrictionTable;
	static GeneratedMessage.FieldAccessorTable annotationsTable;
	/**
	 * Set first in assignDescriptors; every top-level lookup there reads this field back through
	 * getFileDescriptor.
	 */
	static Descriptors.FileDescriptor fileDescriptor;
	static GeneratedMessage.FieldAccessorTable badgeTable;
	static Descriptors.Descriptor bulkDetailsRequestDescriptor;
	static Descriptors.Descriptor bulkDetailsResponseDescriptor;
	static Descriptors.Descriptor bulkDetailsEntryDescriptor;
	static Descriptors.Descriptor responseWrapperDescriptor;
	static Descriptors.Descriptor payloadDescriptor;
	static Descriptors.Descriptor docV2Descriptor;
	static Descriptors.Descriptor serverCommandsDescriptor;
	static Descriptors.Descriptor offerDescriptor;
	static Descriptors.Descriptor documentDetailsDescriptor;
	static Descriptors.Descriptor appDetailsDescriptor;
	static Descriptors.Descriptor listResponseDescriptor;
	static Descriptors.Descriptor detailsResponseDescriptor;
	static Descriptors.Descriptor reviewResponseDescriptor;
	static Descriptors.Descriptor getReviewsResponseDescriptor;
	static Descriptors.Descriptor buyResponseDescriptor;
	static Descriptors.Descriptor checkoutInfoDescriptor;
	static Descriptors.Descriptor checkoutOptionDescriptor;
	static Descriptors.Descriptor updateInstrumentResponseDescriptor;
	static Descriptors.Descriptor aggregateRatingDescriptor;
	static Descriptors.Descriptor imageDescriptor;
	static Descriptors.Descriptor imageCitationDescriptor;
	static Descriptors.Descriptor imageDimensionDescriptor;
	static Descriptors.Descriptor availabilityDescriptor;
	static Descriptors.Descriptor perDeviceAvailabilityRestrictionDescriptor;
	static Descriptors.Descriptor annotationsDescriptor;

	static {
		// Runs once when the class is initialized; the descriptor and table fields are only
		// assigned when assignDescriptors is called with the file descriptor.
		new DescriptorInitializer();
	}
	
	/**
	 * Returns the descriptor stored by assignDescriptors, or null before that call.
	 */
	public static Descriptors.FileDescriptor getFileDescriptor() {
		return fileDescriptor;
	}
}
