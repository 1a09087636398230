// Stand-in for the sign-in SDK's user: the stand-in signs everyone in as a guest of the game.
package com.m3839.sdk.single;

public class UnionFcmUser {
    private final String gameId;
    private final boolean guest;

    UnionFcmUser(String gameId, boolean guest) {
        this.gameId = gameId;
        this.guest = guest;
    }

    @Override
    public String toString() {
        return "UnionFcmUser{gameId=" + gameId + ", guest=" + guest + "}";
    }
}
