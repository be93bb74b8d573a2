/*
 * Lets the hosting activity learn, by tag, that a fragment's view was created.
 */
package com.solvelin.forum;

public interface FragmentTagListener {
    void onFragmentViewCreated(String tag);
}
