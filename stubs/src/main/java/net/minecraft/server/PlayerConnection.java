// Stand-in for the Minecraft server: the connection that delivers packets to one player, shared by every revision.
package net.minecraft.server;

public interface PlayerConnection {

    void sendPacket(ParticlePacket packet);
}
