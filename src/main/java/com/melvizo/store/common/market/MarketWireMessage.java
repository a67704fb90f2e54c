/*
 * Gives the market messages a hand-written parse loop instead of descriptor-driven parsing. parse
 * walks the tags of the bytes and offers each field number to the subclass's readField, which
 * reads the value it knows from the same stream and returns true. Fields the subclass declines are
 * skipped by tag, so they are dropped, not kept. Every builder and descriptor hook throws, so
 * these messages come only from parse or subclass code.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Message;
import com.google.protobuf.WireFormat;

import java.io.IOException;

/**
 * Base of the market messages that GoogleMarketController sends or reads. The file descriptor is
 * not in the tree, so the descriptor tables of GoogleMarketApi stay unset: the fields in use are
 * read and written by their wire numbers, and reflection on these messages is not available.
 */
abstract class MarketWireMessage extends GeneratedMessage {

	/**
	 * Reads one field of this message. False leaves a field that the app does not use to be
	 * skipped.
	 */
	boolean readField(int number, CodedInputStream input) throws IOException {
		// An override that returns true must have consumed the field's value from input, or the
		// next readTag would start in the middle of that value.
		return false;
	}

	/**
	 * Reads bytes into the given empty message and returns it.
	 */
	static <T extends MarketWireMessage> T parse(T message, ByteString bytes) throws IOException {
		CodedInputStream input = bytes.newCodedInput();
		// readTag returns 0 at the end of the bytes, which ends the loop; an empty ByteString
		// returns the message unchanged.
		for (int tag = input.readTag(); tag != 0; tag = input.readTag()) {
			if (!message.readField(WireFormat.getTagFieldNumber(tag), input)) {
				input.skipField(tag);
			}
		}
		return message;
	}

	@Override
	protected FieldAccessorTable internalGetFieldAccessorTable() {
		throw new UnsupportedOperationException("no market descriptor");
	}

	@Override
	protected Message.Builder newBuilderForType(BuilderParent parent) {
		throw new UnsupportedOperationException("no market descriptor");
	}

	@Override
	public Message.Builder newBuilderForType() {
		throw new UnsupportedOperationException("no market descriptor");
	}

	@Override
	public Message.Builder toBuilder() {
		throw new UnsupportedOperationException("no market descriptor");
	}

	@Override
	public Message getDefaultInstanceForType() {
		throw new UnsupportedOperationException("no market descriptor");
	}
}
