// Stand-in for the Minecraft server: a particle type of the revisions from 1.13 on, shared by them.
package net.minecraft.server;

public final class ParticleParam {

    private final String name;

    public ParticleParam(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
