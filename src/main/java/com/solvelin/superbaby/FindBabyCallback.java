package com.solvelin.superbaby;

import com.solvelin.superbaby.data.BabyData;

/**
 * <p/>
 * A callback interface that deals with results got from finding a baby.
 */
public interface FindBabyCallback {
    void onSearchStarted();

    void onBabyFound(BabyData babyData);
}
