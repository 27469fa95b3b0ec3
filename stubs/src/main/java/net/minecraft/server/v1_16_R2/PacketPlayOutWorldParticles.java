// Stand-in for the Minecraft server: the particle packet of revision v1_16_R2.
package net.minecraft.server.v1_16_R2;

import net.minecraft.server.ParticlePacket;
import net.minecraft.server.ParticleParam;

public class PacketPlayOutWorldParticles extends ParticlePacket {

    public PacketPlayOutWorldParticles(ParticleParam particle, boolean longDistance, float x, float y, float z,
                                       float offsetX, float offsetY, float offsetZ, float speed, int count) {
        super(particle, x, y, z);
    }
}
