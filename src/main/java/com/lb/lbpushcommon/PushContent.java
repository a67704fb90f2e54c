/*
 * Holds a push part's links in order; parseContent builds one only when at least one link exists.
 */
package com.lb.lbpushcommon;

import java.util.ArrayList;

public class PushContent {
	public ArrayList<PushLink> links = new ArrayList<PushLink>();
}
