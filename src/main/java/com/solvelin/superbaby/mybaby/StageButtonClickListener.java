/*
 * Starts StageActivity with the fragment's babyData and stageArray as extras, the same extras
 * MyBabyFragment2.onClick sends. The values are read when the button is clicked, not when the row
 * was bound.
 */
package com.solvelin.superbaby.mybaby;

import android.content.Intent;
import android.view.View;

import com.solvelin.superbaby.assistant.StageActivity;

class StageButtonClickListener implements View.OnClickListener {
    final PostAdapter adapter;

    StageButtonClickListener(PostAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), StageActivity.class);
        intent.putExtra("intent_baby_data", adapter.fragment.babyData);
        intent.putExtra("intent_stage_array", adapter.fragment.stageArray);
        adapter.fragment.startActivity(intent);
    }
}
