package com.solvelin.forum;

class PmCountErrorListener implements com.a.a.x {
    PmCountErrorListener(UserInfoFragment fragment) {
        host = fragment;
    }

    /**
     * Errors are ignored; pmlNum and its badge keep their previous values.
     */
    @Override
    public void a(com.a.a.ad requestError) {

    }

    private final UserInfoFragment host;
}
