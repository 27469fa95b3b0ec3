// Stand-in for the Minecraft server: the particles of revision v1_16_R2 that Heart Setter sends.
package net.minecraft.server.v1_16_R2;

import net.minecraft.server.ParticleParam;

public final class Particles {

    public static final ParticleParam FIREWORK = new ParticleParam("FIREWORK");
    public static final ParticleParam HEART = new ParticleParam("HEART");
}
