// Stand-in for the Minecraft server: a player on a server of revision v1_9_R2.
package org.bukkit.craftbukkit.v1_9_R2.entity;

import org.bukkit.craftbukkit.StandInPlayer;
import org.bukkit.craftbukkit.StandInServer;

public class CraftPlayer extends StandInPlayer {

    public CraftPlayer(StandInServer server, String name) {
        super(server, name);
    }
}
