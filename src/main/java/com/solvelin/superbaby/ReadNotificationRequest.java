package com.solvelin.superbaby;

import java.util.HashMap;
import java.util.Map;

class ReadNotificationRequest extends com.a.a.a.x {
    final HomeActivity homeActivity;
    final String babyId;

    ReadNotificationRequest(HomeActivity homeActivity, int method,
                            String url, com.a.a.y<String> listener,
                            com.a.a.x errorListener, String babyId) {
        super(method, url, listener, errorListener);
        this.homeActivity = homeActivity;
        this.babyId = babyId;
    }

    @Override
    protected Map<String, String> n() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", babyId);
        param.put("src", "pn");
        return param;
    }
}
