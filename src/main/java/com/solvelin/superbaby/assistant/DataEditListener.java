/*
 * Implemented by a host activity to open the edit dialog for one chart type's growth data, with a
 * callback that receives the saves and deletions.
 */
package com.solvelin.superbaby.assistant;

import com.solvelin.superbaby.data.BabyData;
import com.solvelin.superbaby.data.GrowthData;

import java.util.ArrayList;

public interface DataEditListener {
	void showEditDialog(int dataType, BabyData babyData, ArrayList<GrowthData> growthDataList, DataEntryCallback cb);
}
