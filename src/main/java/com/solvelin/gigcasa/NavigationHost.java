/*
 * Marker interface with no methods; TabbedContentFragment only records an attached activity that
 * implements it.
 */
package com.solvelin.gigcasa;

public interface NavigationHost {
}
