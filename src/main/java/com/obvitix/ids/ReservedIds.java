/*
 * Declares an empty final class with no fields or methods.
 */
package com.obvitix.ids;

public final class ReservedIds {
}
