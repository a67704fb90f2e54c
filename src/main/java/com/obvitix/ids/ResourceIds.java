/*
 * Holds one public int constant, RESOURCE_ID, with a fixed hexadecimal value.
 */
package com.obvitix.ids;

public final class ResourceIds {

    public static final int RESOURCE_ID = 0x7f0700b2;
}
