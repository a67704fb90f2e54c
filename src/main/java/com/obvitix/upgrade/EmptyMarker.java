/*
 * A package-private class with no members, holding no state and no behavior.
 */
package com.obvitix.upgrade;

class EmptyMarker {
}
