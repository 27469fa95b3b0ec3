// Stand-in for the Minecraft server: the particles of revision v1_9_R2 that Heart Setter sends.
package net.minecraft.server.v1_9_R2;

public enum EnumParticle {
    FIREWORKS_SPARK, HEART
}
