// Stand-in for the Minecraft server: the particles of revision v1_8_R3 that Heart Setter sends.
package net.minecraft.server.v1_8_R3;

public enum EnumParticle {
    FIREWORKS_SPARK, HEART
}
