/*
 * Listens for respawns and joins: a respawning player is reset through the version controller, and
 * a returning player's current health is reapplied on join.
 */
package heart.setter.Listeners;

import heart.setter.Managers.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class ReturnDefaultHeath implements Listener {

    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        Player p = e.getPlayer();
        // 20.0 sets max health, health scale and health alike, giving the standard ten hearts.
        Main.getJavaPlugin().getVController().setHealth(p,20.0);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (p.hasPlayedBefore()) {
            p.setHealth(p.getHealth());
        }
    }
}
