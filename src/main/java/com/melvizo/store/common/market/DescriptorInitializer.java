/*
 * Implements the protobuf callback that receives the built file descriptor and wires it into
 * GoogleMarketApi's static fields. For each message type used in this package it looks up a
 * Descriptor and builds a FieldAccessorTable. Each table ties field names to the generated message
 * and builder classes. Top-level types are found by position in the file's message list, and
 * nested types by position under their parent, so a parent must be assigned before its children.
 * The positions and the name lists must both match the schema the descriptor was built from.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

// Binds the message descriptors of the file and builds their field accessor tables.
final class DescriptorInitializer implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
	/**
	 * Returning null at the end tells the protobuf runtime there are no extensions to register.
	 */
	@Override
	public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor descriptor) {
		// Must come first, because every top-level lookup below reads the file descriptor back
		// through getFileDescriptor.
		GoogleMarketApi.fileDescriptor = descriptor;

		// Nested type 0 of top-level message 14, which is stored later as buyResponseDescriptor.
		// Reading it straight from the file descriptor makes this step independent of that later
		// assignment.
		GoogleMarketApi.checkoutInfoDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(14).getNestedTypes().get(0);
		// FieldAccessorTable matches names to fields by position and uses each CamelCase name to
		// find the generated accessors on the message and builder classes. The nine names here
		// must line up one to one with CheckoutInfo's fields in field order.
		GoogleMarketApi.checkoutInfoTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.checkoutInfoDescriptor,
				new String[] { "Item", "SubItem", "CheckoutOption",
						"DeprecatedCheckoutUrl", "AddInstrumentUrl",
						"FooterHtml", "EligibleInstrumentFamily",
						"FootnoteHtml", "EligibleInstrument" },
				GoogleMarketApi$BuyResponse$CheckoutInfo.class,
				CheckoutInfoBuilder.class);

		// Top-level message 59; its nested types 0 and 1 are read next, so this assignment must
		// stay before them.
		GoogleMarketApi.imageDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(59);
		GoogleMarketApi.imageTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.imageDescriptor,
				new String[] { "ImageType", "Dimension", "ImageUrl",
						"AltTextLocalized", "SecureUrl", "PositionInSequence",
						"SupportsFifeUrlOptions", "Citation" },
				GoogleMarketApi$Image.class,
				ImageBuilder.class);

		GoogleMarketApi.imageDimensionDescriptor = GoogleMarketApi.imageDescriptor
				.getNestedTypes().get(0);
		// Two names, Width and Height, one per field of the Dimension message, in field order.
		GoogleMarketApi.imageDimensionTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.imageDimensionDescriptor,
				new String[] { "Width", "Height" },
				GoogleMarketApi$Image$Dimension.class,
				DimensionBuilder.class);

		// Nested type 1 of Image; swapping this index with the 0 above would bind each table to
		// the other message's fields.
		GoogleMarketApi.imageCitationDescriptor = GoogleMarketApi.imageDescriptor
				.getNestedTypes().get(1);
		GoogleMarketApi.imageCitationTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.imageCitationDescriptor,
				new String[] { "TitleLocalized", "Url" },
				GoogleMarketApi$Image$Citation.class,
				CitationBuilder.class);

		// Reads checkoutInfoDescriptor from the first step, so it must stay after it; this is
		// nested type 0 of nested type 0 of message 14.
		GoogleMarketApi.checkoutOptionDescriptor = GoogleMarketApi.checkoutInfoDescriptor
				.getNestedTypes().get(0);
		// Fifteen names, from FormOfPayment to DisabledReason; because matching is positional,
		// inserting or reordering one shifts every later name onto the wrong field.
		GoogleMarketApi.checkoutOptionTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.checkoutOptionDescriptor,
				new String[] { "FormOfPayment", "EncodedAdjustedCart",
						"InstrumentId", "Item", "SubItem", "Total",
						"FooterHtml", "InstrumentFamily",
						"DeprecatedInstrumentInapplicableReason",
						"SelectedInstrument", "Summary", "FootnoteHtml",
						"Instrument", "PurchaseCookie", "DisabledReason" },
				GoogleMarketApi$BuyResponse$CheckoutInfo$CheckoutOption.class,
				CheckoutOptionBuilder.class);

		// Top-level message 14, whose nested CheckoutInfo and CheckoutOption are looked up above.
		GoogleMarketApi.buyResponseDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(14);
		// Twelve names for BuyResponse, including CheckoutInfo, whose own table was built in the
		// first step.
		GoogleMarketApi.buyResponseTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.buyResponseDescriptor,
				new String[] { "PurchaseResponse", "CheckoutInfo",
						"ContinueViaUrl", "PurchaseStatusUrl",
						"CheckoutServiceId", "CheckoutTokenRequired",
						"BaseCheckoutUrl", "TosCheckboxHtml",
						"IabPermissionError", "PurchaseStatusResponse",
						"PurchaseCookie", "Challenge" },
				GoogleMarketApi$BuyResponse.class,
				BuyResponseBuilder.class);

		// Top-level message 23; like every top-level lookup it depends only on the file
		// descriptor, so its place among the other top-level lookups does not matter.
		GoogleMarketApi.updateInstrumentResponseDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(23);
		GoogleMarketApi.updateInstrumentResponseTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.updateInstrumentResponseDescriptor,
				new String[] { "Result", "InstrumentId", "UserMessageHtml",
						"ErrorInputField", "CheckoutTokenRequired",
						"RedeemedOffer" },
				GoogleMarketApi$UpdateInstrumentResponse.class,
				UpdateInstrumentResponseBuilder.class);

		GoogleMarketApi.offerDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(32);
		// Fourteen names for the Offer message at position 32, from Micros to
		// FormattedDescription.
		GoogleMarketApi.offerTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.offerDescriptor,
				new String[] { "Micros", "CurrencyCode", "FormattedAmount",
						"ConvertedPrice", "CheckoutFlowRequired",
						"FullPriceMicros", "FormattedFullAmount", "OfferType",
						"RentalTerms", "OnSaleDate", "PromotionLabel",
						"SubscriptionTerms", "FormattedName",
						"FormattedDescription" },
				GoogleMarketApi$Offer.class,
				OfferBuilder.class);

		// Messages 53, 54 and 52 are looked up separately; each table uses only its own
		// descriptor, so the three can be built in any order.
		GoogleMarketApi.bulkDetailsRequestDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(53);
		GoogleMarketApi.bulkDetailsRequestTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.bulkDetailsRequestDescriptor,
				new String[] { "Docid", "IncludeChildDocs" },
				GoogleMarketApi$BulkDetailsRequest.class,
				BulkDetailsRequestBuilder.class);

		GoogleMarketApi.bulkDetailsResponseDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(54);
		GoogleMarketApi.bulkDetailsResponseTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.bulkDetailsResponseDescriptor,
				new String[] { "Entry" },
				GoogleMarketApi$BulkDetailsResponse.class,
				BulkDetailsResponseBuilder.class);

		GoogleMarketApi.detailsResponseDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(55);
		// Five names for the message at position 55.
		GoogleMarketApi.detailsResponseTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.detailsResponseDescriptor,
				new String[] { "DocV1", "AnalyticsCookie", "UserReview",
						"DocV2", "FooterHtml" },
				GoogleMarketApi$DetailsResponse.class,
				DetailsResponseBuilder.class);

		GoogleMarketApi.bulkDetailsEntryDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(52);
		GoogleMarketApi.bulkDetailsEntryTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.bulkDetailsEntryDescriptor,
				new String[] { "Doc" },
				GoogleMarketApi$BulkDetailsEntry.class,
				BulkDetailsEntryBuilder.class);

		GoogleMarketApi.badgeDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(61);
		GoogleMarketApi.badgeTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.badgeDescriptor,
				new String[] { "Title", "Image", "BrowseUrl" },
				GoogleMarketApi$Badge.class, BadgeBuilder.class);

		GoogleMarketApi.appDetailsDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(76);
		// Seventeen names for the message at position 76, from DeveloperName to AppType.
		GoogleMarketApi.appDetailsTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.appDetailsDescriptor,
				new String[] { "DeveloperName", "MajorVersionNumber",
						"VersionCode", "VersionString", "Title", "AppCategory",
						"ContentRating", "InstallationSize", "Permission",
						"DeveloperEmail", "DeveloperWebsite", "NumDownloads",
						"PackageName", "RecentChangesHtml", "UploadDate",
						"File", "AppType" },
				GoogleMarketApi$AppDetails.class,
				AppDetailsBuilder.class);

		GoogleMarketApi.documentDetailsDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(79);
		// Eleven names, the first being AppDetails, which DocumentDetailsOrBuilder exposes through
		// getAppDetailsOrBuilder.
		GoogleMarketApi.documentDetailsTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.documentDetailsDescriptor,
				new String[] { "AppDetails", "AlbumDetails", "ArtistDetails",
						"SongDetails", "BookDetails", "VideoDetails",
						"SubscriptionDetails", "MagazineDetails",
						"TvShowDetails", "TvSeasonDetails", "TvEpisodeDetails" },
				GoogleMarketApi$DocumentDetails.class,
				DocumentDetailsBuilder.class);

		GoogleMarketApi.listResponseDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(93);
		GoogleMarketApi.listResponseTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.listResponseDescriptor,
				new String[] { "Bucket", "Doc" },
				GoogleMarketApi$ListResponse.class,
				ListResponseBuilder.class);

		GoogleMarketApi.annotationsDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(95);
		// Seventeen names for the message at position 95.
		GoogleMarketApi.annotationsTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.annotationsDescriptor,
				new String[] { "SectionRelated", "SectionMoreBy",
						"PlusOneData", "Warning", "SectionBodyOfWork",
						"SectionCoreContent", "Template", "BadgeForCreator",
						"BadgeForDoc", "Link", "SectionCrossSell",
						"SectionRelatedDocType", "PromotedDoc", "OfferNote",
						"Subscription", "Reason", "PrivacyPolicyUrl" },
				GoogleMarketApi$Annotations.class,
				AnnotationsBuilder.class);

		GoogleMarketApi.docV2Descriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(96);
		// Twenty-two names; Title, DetailsUrl and Details back the getTitle, getDetailsUrl and
		// getDetailsOrBuilder methods of DocV2OrBuilder.
		GoogleMarketApi.docV2Table = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.docV2Descriptor,
				new String[] { "Docid", "BackendDocid", "DocType", "BackendId",
						"Title", "Creator", "DescriptionHtml", "Offer",
						"Availability", "Image", "Child", "ContainerMetadata",
						"Details", "AggregateRating", "Annotations",
						"DetailsUrl", "ShareUrl", "ReviewsUrl", "BackendUrl",
						"PurchaseDetailsUrl", "DetailsReusable", "Subtitle" },
				GoogleMarketApi$DocV2.class, DocV2Builder.class);

		// Top-level message 98; its nested type 0 is read next, so this assignment must come
		// first.
		GoogleMarketApi.availabilityDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(98);
		GoogleMarketApi.availabilityTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.availabilityDescriptor,
				new String[] { "Restriction", "OfferType", "Rule",
						"PerDeviceAvailabilityRestriction", "AvailableIfOwned",
						"Install", "FilterInfo", "OwnershipInfo" },
				GoogleMarketApi$Availability.class,
				AvailabilityBuilder.class);

		// Nested type 0 of Availability, which depends on availabilityDescriptor being set just
		// above.
		GoogleMarketApi.perDeviceAvailabilityRestrictionDescriptor = GoogleMarketApi.availabilityDescriptor
				.getNestedTypes().get(0);
		GoogleMarketApi.perDeviceAvailabilityRestrictionTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.perDeviceAvailabilityRestrictionDescriptor,
				new String[] { "AndroidId", "DeviceRestriction", "ChannelId",
						"FilterInfo" },
				GoogleMarketApi$Availability$PerDeviceAvailabilityRestriction.class,
				PerDeviceAvailabilityRestrictionBuilder.class);

		GoogleMarketApi.aggregateRatingDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(121);
		// Twelve names for the rating message at position 121, from Type to BayesianMeanRating.
		GoogleMarketApi.aggregateRatingTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.aggregateRatingDescriptor,
				new String[] { "Type", "StarRating", "RatingsCount",
						"OneStarRatings", "TwoStarRatings", "ThreeStarRatings",
						"FourStarRatings", "FiveStarRatings", "ThumbsUpCount",
						"ThumbsDownCount", "CommentCount",
						"BayesianMeanRating" },
				GoogleMarketApi$AggregateRating.class,
				AggregateRatingBuilder.class);

		GoogleMarketApi.payloadDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(124);
		// Twenty-four names; BulkDetailsResponse and DetailsResponse back the two getters declared
		// in PayloadOrBuilder.
		GoogleMarketApi.payloadTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.payloadDescriptor,
				new String[] { "ListResponse", "DetailsResponse",
						"ReviewResponse", "BuyResponse", "SearchResponse",
						"TocResponse", "BrowseResponse",
						"PurchaseStatusResponse", "UpdateInstrumentResponse",
						"LogResponse", "CheckInstrumentResponse",
						"PlusOneResponse", "FlagContentResponse",
						"AckNotificationResponse",
						"InitiateAssociationResponse",
						"VerifyAssociationResponse",
						"LibraryReplicationResponse", "RevokeResponse",
						"BulkDetailsResponse", "ResolveLinkResponse",
						"DeliveryResponse", "AcceptTosResponse",
						"RateSuggestedContentResponse",
						"CheckPromoOfferResponse" },
				GoogleMarketApi$Payload.class,
				PayloadBuilder.class);

		GoogleMarketApi.responseWrapperDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(126);
		// Four names, with Payload first, for the message at position 126.
		GoogleMarketApi.responseWrapperTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.responseWrapperDescriptor,
				new String[] { "Payload", "Commands", "PreFetch",
						"Notification" },
				GoogleMarketApi$ResponseWrapper.class,
				ResponseWrapperBuilder.class);

		GoogleMarketApi.serverCommandsDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(127);
		// Three names for the message at position 127.
		GoogleMarketApi.serverCommandsTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.serverCommandsDescriptor,
				new String[] { "ClearCache", "DisplayErrorMessage",
						"LogErrorStacktrace" },
				GoogleMarketApi$ServerCommands.class,
				ServerCommandsBuilder.class);

		GoogleMarketApi.getReviewsResponseDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(128);
		// Two names for the message at position 128.
		GoogleMarketApi.getReviewsResponseTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.getReviewsResponseDescriptor,
				new String[] { "Review", "MatchingCount" },
				GoogleMarketApi$GetReviewsResponse.class,
				GetReviewsResponseBuilder.class);

		GoogleMarketApi.reviewResponseDescriptor = GoogleMarketApi
				.getFileDescriptor().getMessageTypes().get(130);
		// Two names for the message at position 130.
		GoogleMarketApi.reviewResponseTable = new GeneratedMessage.FieldAccessorTable(
				GoogleMarketApi.reviewResponseDescriptor,
				new String[] { "GetResponse", "NextPageUrl" },
				GoogleMarketApi$ReviewResponse.class,
				ReviewResponseBuilder.class);

		return null;
	}
}
