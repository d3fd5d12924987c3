// Stand-in for the PLDroidPlayer SDK (com.pili.pldroid.player.AVOptions): takes the player options; the stand-in player uses none.
package com.pili.pldroid.player;

public class AVOptions {

    public void setInteger(String name, int value) {
    }
}
