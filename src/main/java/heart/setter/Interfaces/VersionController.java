/*
 * Contract each version class implements for sending particles and setting a player's health.
 */
package heart.setter.Interfaces;

import org.bukkit.entity.Player;

public interface VersionController {

    public void sendParticles(Player p, float x, float y, float z, int mode, String localOrNot);
    public void setHealth(Player player, Double health);
}
