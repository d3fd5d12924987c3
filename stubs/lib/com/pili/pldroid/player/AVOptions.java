// Stand-in for the PLDroidPlayer SDK (com.pili.pldroid.player.AVOptions): keeps the player options.
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {

    private final Map<String, Integer> values = new HashMap<>();

    public void setInteger(String name, int value) {
        values.put(name, value);
    }
}
