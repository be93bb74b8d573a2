package com.solvelin.superbaby;

import com.solvelin.superbaby.data.BabyData;

/**
 * Implemented by the home activity. onBabySaved hands over a baby that has just been saved (null
 * when nothing was saved); onHomeRequested asks for the home page to be shown again.
 */
public interface DataEditListener {
    void onBabySaved(BabyData baby);

    void onHomeRequested();
}
