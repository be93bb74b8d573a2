/*
 * Receives task results as a tag with a Bundle, or a Bundle alone.
 */
package com.solvelin.base;

import android.os.Bundle;

public interface CommandListener {

    void onTaskResult(String tag, Bundle extra);
    void onTaskResultTagged(String tag, Bundle extra);
    void onTaskResultBundle(Bundle extra);
}
