// Stand-in for the sign-in SDK's UnionFcmParam: only what the plugin calls.
package com.m3839.sdk.single;

public class UnionFcmParam {
    private final String gameId;

    private UnionFcmParam(String gameId) {
        this.gameId = gameId;
    }

    public String getGameId() {
        return gameId;
    }

    /** The stand-in shows no screen, so only the game id is kept. */
    public static class Builder {
        private String gameId;

        public Builder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public UnionFcmParam build() {
            return new UnionFcmParam(gameId);
        }
    }
}
