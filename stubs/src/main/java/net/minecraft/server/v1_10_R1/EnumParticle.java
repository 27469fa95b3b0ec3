// Stand-in for the Minecraft server: the particles of revision v1_10_R1 that Heart Setter sends.
package net.minecraft.server.v1_10_R1;

public enum EnumParticle {
    FIREWORKS_SPARK, HEART
}
