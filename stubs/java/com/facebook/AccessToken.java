/*
 * Stand-in for the Facebook SDK's AccessToken: a stand-in token string and the user id it was
 * issued for, as made by the stand-in LoginManager. It is not valid at Facebook.
 */
package com.facebook;

public final class AccessToken {

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
