/*
 * Turns a click on a growth row into an onDataEdited call on the adapter host's listener, passing
 * an option number and the host's babyData. Nothing happens while no listener is set.
 */
package com.solvelin.superbaby.mybaby;

import android.text.TextUtils;
import android.view.View;

import com.solvelin.superbaby.data.GrowthData;

class GrowthOptionClickListener implements View.OnClickListener {
    final int position;
    final GrowthAdapter owner;
    final GrowthData data;


    GrowthOptionClickListener(GrowthAdapter d1, GrowthData data, int i) {
      this.owner = d1;
      this.data = data;
      this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (owner.host.listener != null) {
            int option = 1;
            // Without a stored value the option follows the row position
            if (TextUtils.isEmpty(data.getType())) {
                if (position == 0) {
                    option = 1;
                } else if (position == 1) {
                    option = 2;
                } else if (position == 2) {
                    option = 3;
                }
            } else {
                // A stored type such as "2" gives option 2.
                option = Integer.parseInt(data.getType());
            }

            owner.host.listener.onDataEdited(option, owner.host.babyData);
        }
    }
}
