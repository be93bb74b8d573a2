/*
 * Receives a saved date/value pair, converted to cm or kg when needed, and each deleted record.
 */
package com.solvelin.superbaby.assistant;

import com.solvelin.superbaby.data.GrowthData;

public interface DataEntryCallback {
	void onValueSaved(String date, String value);
	void onGrowthDataDeleted(GrowthData data);
}
