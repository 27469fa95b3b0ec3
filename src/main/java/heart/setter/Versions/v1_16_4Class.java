/*
 * Sends a single firework or heart particle to one player or to all online players through the
 * server's internal particle packet, written straight to each connection. It also sets a player's
 * maximum, displayed and current health together. No state is kept, so calls need no order.
 */
package heart.setter.Versions;

import heart.setter.Interfaces.VersionController;

import net.minecraft.server.v1_16_R3.PacketPlayOutWorldParticles;
import net.minecraft.server.v1_16_R3.Particles;

import org.bukkit.Bukkit;
import org.bukkit.attribute.Attribute;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

public class v1_16_4Class implements VersionController {
    @Override
    public void sendParticles(Player p, float x, float y, float z, int mode, String localOrNot) {
        // Mode 1 sends fireworks and mode 2 hearts; any other value sends nothing.
        if(mode == 1) {
            PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(
                    Particles.FIREWORK,
                    true,
                    x, y, z,
                    0, 0, 0,
                    0, 1
            );
            // Only "player" or "server" does anything, and a null string throws here.
            if(localOrNot.equals("player")) {
                ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
            } else if(localOrNot.equals("server")) {
                Bukkit.getOnlinePlayers().forEach(player -> {
                    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
                });
            }
        } else if(mode == 2) {
            PacketPlayOutWorldParticles packet = new PacketPlayOutWorldParticles(
                    Particles.HEART,
                    true,
                    x, y, z,
                    0, 0, 0,
                    0, 1
            );
            if(localOrNot.equals("player")) {
                ((CraftPlayer) p).getHandle().playerConnection.sendPacket(packet);
            } else if(localOrNot.equals("server")) {
                Bukkit.getOnlinePlayers().forEach(player -> {
                    ((CraftPlayer) player).getHandle().playerConnection.sendPacket(packet);
                });
            }
        }
    }

    @Override
    public void setHealth(Player player, Double health) {
        // The maximum must come first because current health above it is rejected. Health 30.0
        // gives maximum 30, fifteen displayed hearts and full health.
        player.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(health);
        player.setHealthScale(health);
        player.setHealth(health);
    }
}
