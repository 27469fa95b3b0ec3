// Stand-in for the Minecraft server: the base of a plugin's main class.
package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.Bukkit;

public abstract class JavaPlugin {

    private Logger logger;

    /** Called by the server that loads the plugin, before onEnable: the logger is named after the plugin. */
    public final void initialize(String name) {
        logger = Logger.getLogger(name);
        logger.setParent(Bukkit.getLogger());
    }

    public Logger getLogger() {
        return logger;
    }

    public void onEnable() {
    }
}
