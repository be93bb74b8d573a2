package com.solvelin.forum;

public interface ErrorCallback {
    /**
     * A profile or avatar step is done (skipped, confirmed or saved). The tag names the page to
     * show next (the avatar editor), or is empty when the flow is over.
     */
    void onProfileStepDone(String nextTag);
}
