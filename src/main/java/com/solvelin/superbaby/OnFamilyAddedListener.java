/*
 * Called once the server confirms that the family member was added.
 */
package com.solvelin.superbaby;

public interface OnFamilyAddedListener {
    void onFamilyAdded();
}
