package com.solvelin.superbaby.mybaby;

import com.solvelin.superbaby.data.BabyRequest;

/**
 * Hooks for the host of the baby screens: a request, a chosen relation carrying five strings, a refresh,
 * and a removed family member.
 */
public interface MyBabyCallback {
    void onRequest(String babyName, BabyRequest babyRequest);

    void onRelationSelected(String ownerUid, String memberId, String memberName, String relationId, String relation);

    void onRefresh();

    void onFamilyDeleted(String message);
}
