package com.solvelin.superbaby.assistant;

/**
 * Implemented by the host activity of the stage and milestone screens. A fragment that has no
 * baby to show reports it here; the flag is passed on as "intent_load_unborn" when the host
 * fetches the baby list again.
 */
public interface ToggleCallback {
	void onBabyListEmpty(boolean showPregnancy);
}
