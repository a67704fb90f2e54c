/*
 * Holds the app part of a market document. readField is called with each field number and stores
 * the four numbers it knows. It returns false for any other number, leaving that field unread
 * here. The AppDetails getters then expose the stored values.
 */
package com.melvizo.store.common.market;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessage;

import java.io.IOException;

/**
 * An app's market details: versionCode (field 3), versionString (4), packageName (14) and
 * recentChangesHtml (15) are read.
 */
final class GoogleMarketApi$AppDetails extends MarketWireMessage implements AppDetails {
	/**
	 * Until its field is read, versionCode stays 0 and the strings stay null.
	 */
	private int versionCode;
	private String versionString;
	private String packageName;
	private String recentChangesHtml;

	@Override
	public String getPackageName() {
		return packageName;
	}

	@Override
	public String getRecentChangesHtml() {
		return recentChangesHtml;
	}

	@Override
	public int getVersionCode() {
		return versionCode;
	}

	@Override
	public String getVersionString() {
		return versionString;
	}

	@Override
	boolean readField(int number, CodedInputStream input) throws IOException {
		if (number == 3) {
			// A repeated field number overwrites the earlier value, so the last occurrence wins.
			versionCode = input.readInt32();
		} else if (number == 4) {
			versionString = input.readString();
		} else if (number == 14) {
			packageName = input.readString();
		} else if (number == 15) {
			recentChangesHtml = input.readString();
		} else {
			return false;
		}
		return true;
	}
}

abstract class AppDetailsBuilder extends GeneratedMessage.Builder<AppDetailsBuilder> {
}
