// Stand-in for the Minecraft server: runs plugin tasks on the server's ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public interface BukkitScheduler {

    void runTaskTimer(JavaPlugin plugin, BukkitRunnable task, long delay, long period);
}
