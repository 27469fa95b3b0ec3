// Stand-in for the Minecraft server: the internal side of a player, shared by every revision.
package net.minecraft.server;

public class EntityPlayer {

    public final PlayerConnection playerConnection;

    public EntityPlayer(PlayerConnection playerConnection) {
        this.playerConnection = playerConnection;
    }
}
