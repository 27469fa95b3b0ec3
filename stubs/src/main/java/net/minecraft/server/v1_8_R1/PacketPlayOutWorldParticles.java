// Stand-in for the Minecraft server: the particle packet of revision v1_8_R1.
package net.minecraft.server.v1_8_R1;

import net.minecraft.server.ParticlePacket;

public class PacketPlayOutWorldParticles extends ParticlePacket {

    public PacketPlayOutWorldParticles(EnumParticle particle, boolean longDistance, float x, float y, float z,
                                       float offsetX, float offsetY, float offsetZ, float speed, int count, int... data) {
        super(particle, x, y, z);
    }
}
