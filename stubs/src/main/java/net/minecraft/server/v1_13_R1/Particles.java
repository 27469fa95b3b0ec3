// Stand-in for the Minecraft server: the particles of revision v1_13_R1 that Heart Setter sends.
package net.minecraft.server.v1_13_R1;

import net.minecraft.server.ParticleParam;

public final class Particles {

    public static final ParticleParam w = new ParticleParam("FIREWORK");
    public static final ParticleParam A = new ParticleParam("HEART");
}
