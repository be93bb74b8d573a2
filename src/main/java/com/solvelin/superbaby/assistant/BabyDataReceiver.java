/*
 * Rebuilds a StageActivity's stage list from a "get_babydata" broadcast and picks which entry to
 * show. It finds the first incoming baby that was not in the previous map. It then rebuilds
 * activity.babyMap as the real babies, then the pregnancy, infant and child entries, then an
 * optional add entry. Finally it hands the new list and a tab position to updateStageTab. When the
 * activity holds passed baby data and passed stage positions, these override the detected choice.
 */
package com.solvelin.superbaby.assistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.solvelin.superbaby.data.BabyData;

import java.util.ArrayList;

class BabyDataReceiver extends BroadcastReceiver {
	final StageActivity activity;

	BabyDataReceiver(StageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Other actions are ignored, and a missing total child count reads as 0.
		if (action != null && action.equals("get_babydata")) {
			// Update StageFragment
			ArrayList<BabyData> list = intent.getParcelableArrayListExtra("intent_babydata_list");
			int totalChildNum = intent.getIntExtra("intent_total_childnum", 0);
			int size = list.size();
			if (activity.babyMap == null) {
				activity.babyMap = new SparseArray<>();
			}

			// Check if selected baby is changed
			int mapSize = activity.babyMap.size();
			// Only real babies are compared, so the fixed entries appended last time are cut from
			// the count: four when the last id is "-3", otherwise three.
			if (mapSize > 0) {
				// If mapSize is > 0, it means there are pregnancy, solid place holder now
				boolean isPlaceHolderSize = activity.babyMap.valueAt(mapSize - 1).getId().equals("-3");
				if (isPlaceHolderSize) {
					mapSize -= 4;
				} else {
					mapSize -= 3;
				}
			}

			int currentStage = 0;
			int[] stageArray;
			SparseArray<String> nameArray = new SparseArray<>();
			if (mapSize > 0) {
				// Check if selected baby is changed
				for (int i = 0; i < mapSize; i++) {
					nameArray.put(i, activity.babyMap.valueAt(i).getId());
				}

				// Example: previous ids {a, b} and a new list [a, b, c] give currentStage 2. If
				// every new id was already present, or on the first broadcast, currentStage stays
				// 0.
				for (int i = 0; i < size; i++) {
					BabyData baby = list.get(i);
					String name = baby.getId();
					boolean match = false;
					for (int j = 0; j < mapSize; j++) {
						if (nameArray.valueAt(j).equals(name)) {
							match = true;
							break;
						}
					}

					if (!match) {
						// Selected baby data has changed
						currentStage = i;
						break;
					}
				}
			}

			activity.currentStage = currentStage;

			if (activity.babyMap.size() > 0) {
				activity.babyMap.clear();
			}

			// With two babies, keys 0 and 1 hold them and keys 2 to 4 hold the fixed entries. Key
			// 5 holds the add entry when it is allowed.
			int counter = 0;
			for (int i = 0; i < size; i++) {
				BabyData baby = list.get(i);
				activity.babyMap.put(counter, baby);
				counter++;
			}
			activity.babyMap.put(counter, activity.pregnancyBaby);
			counter++;
			activity.babyMap.put(counter, activity.infantBaby);
			counter++;
			activity.babyMap.put(counter, activity.childBaby);

			if (activity.canAddBaby() && totalChildNum < 4) {
				counter++;
				activity.babyMap.put(counter, activity.addBabyItem);
			}

			ArrayList<BabyData> newList = activity.toArrayList(activity.babyMap);
			if (activity.passedBabyData != null && activity.passedStageArray != null) {
				int newSize = activity.babyMap.size();
				for (int i = 0; i < newSize; i++) {
					BabyData baby = activity.babyMap.valueAt(i);
					// If no id matches the passed baby, currentStage keeps the detected value.
					if (baby.getId().equals(activity.passedBabyData.getId())) {
						currentStage = i;
						break;
					}
				}

				activity.currentStage = currentStage;
				activity.updateStageTab(currentStage, newList, activity.passedStageArray[0], activity.passedStageArray[1]);
			} else {
				stageArray = activity.getStagePosition(currentStage);
				activity.updateStageTab(currentStage, newList, stageArray[0], stageArray[1]);
			}
		}
	}

}
