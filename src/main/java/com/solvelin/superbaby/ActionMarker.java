/*
 * Declares an empty marker interface with no methods to implement.
 */
package com.solvelin.superbaby;

public interface ActionMarker {
}
