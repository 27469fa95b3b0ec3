// Stand-in for the Minecraft server: a player on the server.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.command.CommandSender;

/**
 * This stub extends only CommandSender and declares just these methods, unlike Bukkit's Player,
 * which also extends HumanEntity and other interfaces.
 */
public interface Player extends CommandSender {

    double getHealth();

    void setHealth(double health);

    double getMaxHealth();

    void setMaxHealth(double health);

    AttributeInstance getAttribute(Attribute attribute);

    double getHealthScale();

    void setHealthScale(double scale);

    boolean hasPlayedBefore();

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);
}
