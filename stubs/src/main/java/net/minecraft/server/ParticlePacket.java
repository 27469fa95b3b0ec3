// Stand-in for the Minecraft server: what every revision's particle packet keeps, the particle and where it shows.
package net.minecraft.server;

import java.util.Locale;

public abstract class ParticlePacket {

    public final String particle;
    public final float x, y, z;

    protected ParticlePacket(Object particle, float x, float y, float z) {
        this.particle = particle.toString();
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%s at %.2f %.2f %.2f", particle, x, y, z);
    }
}
