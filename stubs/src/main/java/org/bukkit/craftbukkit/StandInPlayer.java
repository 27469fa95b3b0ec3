// Stand-in for the Minecraft server: what a player is on every revision; each revision's CraftPlayer extends it.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.EntityPlayer;
import net.minecraft.server.ParticlePacket;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;

public class StandInPlayer extends StandInSender implements Player {

    public final List<Sound> sounds = new ArrayList<>();
    public final List<ParticlePacket> packets = new ArrayList<>();
    private final EntityPlayer handle = new EntityPlayer(packet -> receive(packets, packet, "packet"));
    boolean playedBefore;
    private double health = 20, maxHealth = 20, healthScale = 20;
    private Location location = new Location(0.5, 64, 0.5);

    protected StandInPlayer(StandInServer server, String name) {
        super(server, name);
    }

    public EntityPlayer getHandle() {
        return handle;
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth + ", but is " + health);
        }
        this.health = health;
    }

    @Override
    public double getMaxHealth() {
        return maxHealth;
    }

    @Override
    public void setMaxHealth(double maxHealth) {
        // No check that the value is above zero, which Bukkit requires.
        this.maxHealth = maxHealth;
        health = Math.min(health, maxHealth);
    }

    /** The one attribute there is, GENERIC_MAX_HEALTH, whose base value is the max health. */
    @Override
    public AttributeInstance getAttribute(Attribute attribute) {
        // Every attribute asked for yields this same max-health setter; Bukkit gives each
        // attribute its own instance.
        return this::setMaxHealth;
    }

    @Override
    public double getHealthScale() {
        return healthScale;
    }

    @Override
    public void setHealthScale(double healthScale) {
        this.healthScale = healthScale;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    /** A new copy on every call, so changing it does not move the player. */
    @Override
    public Location getLocation() {
        return new Location(location.getX(), location.getY(), location.getZ());
    }

    public void teleport(Location location) {
        this.location = location;
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Location, volume and pitch are ignored; only the sound is recorded.
        receive(sounds, sound, "sound");
    }
}
