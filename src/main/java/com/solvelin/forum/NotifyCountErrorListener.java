package com.solvelin.forum;

class NotifyCountErrorListener implements com.a.a.x {
    NotifyCountErrorListener(UserInfoFragment fragment) {
        host = fragment;
    }

    /**
     * Errors are ignored; notifyNum and its badge keep their previous values.
     */
    @Override
    public void a(com.a.a.ad requestError) {

    }

    private final UserInfoFragment host;
}
