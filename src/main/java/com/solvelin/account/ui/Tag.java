/*
 * Marker interface with no methods; Holder stores one.
 */
package com.solvelin.account.ui;

public interface Tag {
}
