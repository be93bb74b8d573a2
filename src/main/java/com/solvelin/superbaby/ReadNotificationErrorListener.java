package com.solvelin.superbaby;

class ReadNotificationErrorListener implements com.a.a.x {
    final HomeActivity homeActivity;

    ReadNotificationErrorListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void a(com.a.a.ad error) {
    }
}
