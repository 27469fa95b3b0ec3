/*
 * Plugin entry point: on enable it stores itself in a static field, picks a version-specific
 * controller and two sounds from the server version text, then loads the YAML config and registers
 * the respawn/join listener and the sethearts command. Other classes reach the controller, sounds
 * and config through the static accessor. If no version branch matches, enabling stops early with
 * the controller still null, so the config is not loaded and nothing is registered.
 */
package heart.setter.Managers;

import heart.setter.Commands.SetHearts;
import heart.setter.Interfaces.VersionController;
import heart.setter.Listeners.ReturnDefaultHeath;
import heart.setter.Utilities.ConfigUtilities;
import heart.setter.Versions.v1_10Class;
import heart.setter.Versions.v1_11Class;
import heart.setter.Versions.v1_12_2Class;
import heart.setter.Versions.v1_13Class;
import heart.setter.Versions.v1_13_1Class;
import heart.setter.Versions.v1_14Class;
import heart.setter.Versions.v1_15Class;
import heart.setter.Versions.v1_16_1Class;
import heart.setter.Versions.v1_16_2Class;
import heart.setter.Versions.v1_16_4Class;
import heart.setter.Versions.v1_8Class;
import heart.setter.Versions.v1_8_3Class;
import heart.setter.Versions.v1_8_4Class;
import heart.setter.Versions.v1_9Class;
import heart.setter.Versions.v1_9_4Class;

import java.io.File;
import java.nio.file.Paths;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

    /**
     * Set at the start of onEnable and null before that, so static callers only work once enabling
     * has begun.
     */
    private static Main javaPlugin;
    public static Main getJavaPlugin() {
        return javaPlugin;
    }
    /**
     * Owns the data file and YAML config; both stay null until setupConfig runs.
     */
    private ConfigUtilities configUtilities = new ConfigUtilities();
    /**
     * Null when the server version matched no branch in setupVersionController.
     */
    private VersionController vController;
    /**
     * Resolved by name per version because the enum constant names differ between versions; both
     * stay null if no version matched.
     */
    private static Sound dragonHurt, levelUp;
    public static Sound getDragonHurt() {
        return dragonHurt;
    }
    public static Sound getLevelUp() {
        return levelUp;
    }

    private void setJavaPlugin(Main javaPlugin) {
        Main.javaPlugin = javaPlugin;
    }

    @Override
    public void onEnable() {
        // Must come first so that listeners and commands calling getJavaPlugin see this instance.
        setJavaPlugin(this);
        this.setupVersionController();
        // Returning here skips config loading and registration, so no listener ever calls a method
        // on a null controller.
        if (vController == null) {
            getLogger().severe(ChatColor.RED + "This server version is not supported, so Heart Setter does nothing!");
            return;
        }
        setupConfig();

        Bukkit.getPluginManager().registerEvents(new ReturnDefaultHeath(), this);
        // Registered after setupConfig, so the listener and the command are never active before
        // the config exists.
        Bukkit.getPluginCommand("sethearts").setExecutor(new SetHearts());

        getLogger().info(ChatColor.GREEN + "------------------------------------------");
        getLogger().info(ChatColor.GREEN + "         Heart Setter is ENABLED!");
        getLogger().info(ChatColor.GREEN + "------------------------------------------");
    }

    public void setupConfig(){
        // The path looks absolute, but ConfigUtilities appends it as text to the world container
        // path.
        configUtilities.loadConfig(Paths.get("/plugins/Heart Setter"), "Heart Setter");
    }

    // Picks the NMS controller and the sound names matching the running server version
    public void setupVersionController() {
        // Matching is by substring on the full version text, so branch order matters: the first
        // hit wins, and specific versions must be tested before shorter strings that also match
        // them.
        String version = Bukkit.getVersion();
        if (version.contains("1.12.2") || version.contains("1.12") || version.contains("1.12.1")) {
            vController = new v1_12_2Class();
            // Sound.valueOf throws IllegalArgumentException for a name the running enum lacks, so
            // each branch uses its own version's names, e.g. ENDERDRAGON_HIT for 1.8 but
            // ENTITY_ENDER_DRAGON_HURT from 1.13.
            dragonHurt = Sound.valueOf("ENTITY_ENDERDRAGON_HURT");
            levelUp = Sound.valueOf("ENTITY_PLAYER_LEVELUP");
        }
        else if (version.contains("1.8.3")) {
            vController = new v1_8_3Class();
            dragonHurt = Sound.valueOf("ENDERDRAGON_HIT");
            levelUp = Sound.valueOf("LEVEL_UP");
        }
        else if (version.contains("1.8.4") || version.contains("1.8.5") || version.contains("1.8.6") || version.contains("1.8.7") || version.contains("1.8.8")) {
            vController = new v1_8_4Class();
            dragonHurt = Sound.valueOf("ENDERDRAGON_HIT");
            levelUp = Sound.valueOf("LEVEL_UP");
        }
        else if (version.contains("1.8")) {
            vController = new v1_8Class();
            dragonHurt = Sound.valueOf("ENDERDRAGON_HIT");
            levelUp = Sound.valueOf("LEVEL_UP");
        }
        else if (version.contains("1.9.4")) {
            vController = new v1_9_4Class();
            dragonHurt = Sound.valueOf("ENTITY_ENDERDRAGON_HURT");
            levelUp = Sound.valueOf("ENTITY_PLAYER_LEVELUP");
        }
        else if (version.contains("1.9") || version.contains("1.9.2")) {
            vController = new v1_9Class();
            dragonHurt = Sound.valueOf("ENTITY_ENDERDRAGON_HURT");
            levelUp = Sound.valueOf("ENTITY_PLAYER_LEVELUP");
        }
        else if (version.contains("1.10") || version.contains("1.10.2")) {
            vController = new v1_10Class();
            dragonHurt = Sound.valueOf("ENTITY_ENDERDRAGON_HURT");
            levelUp = Sound.valueOf("ENTITY_PLAYER_LEVELUP");
        }
        else if (version.contains("1.11") || version.contains("1.11.1") || version.contains("1.11.2")) {
            vController = new v1_11Class();
            dragonHurt = Sound.valueOf("ENTITY_ENDERDRAGON_HURT");
            levelUp = Sound.valueOf("ENTITY_PLAYER_LEVELUP");
        }
        else if (version.contains("1.13.1") || version.contains("1.13.2")) {
            vController = new v1_13_1Class();
            dragonHurt = Sound.valueOf("ENTITY_ENDER_DRAGON_HURT");
            levelUp = Sound.valueOf("ENTITY_PLAYER_LEVELUP");
        }
        else if (version.contains("1.13")) {
            vController = new v1_13Class();
            dragonHurt = Sound.valueOf("ENTITY_ENDER_DRAGON_HURT");
            levelUp = Sound.valueOf("ENTITY_PLAYER_LEVELUP");
        }
        else if (version.contains("1.14") || version.contains("1.14.1") || version.contains("1.14.2") || version.contains("1.14.3") || version.contains("1.14.4")) {
            vController = new v1_14Class();
            dragonHurt = Sound.valueOf("ENTITY_ENDER_DRAGON_HURT");
            levelUp = Sound.valueOf("ENTITY_PLAYER_LEVELUP");
        }
        else if (version.contains("1.15") || version.contains("1.15.1") || version.contains("1.15.2")) {
            vController = new v1_15Class();
            dragonHurt = Sound.valueOf("ENTITY_ENDER_DRAGON_HURT");
            levelUp = Sound.valueOf("ENTITY_PLAYER_LEVELUP");
        }
        else if (version.contains("1.16.1")) {
            vController = new v1_16_1Class();
            dragonHurt = Sound.valueOf("ENTITY_ENDER_DRAGON_HURT");
            levelUp = Sound.valueOf("ENTITY_PLAYER_LEVELUP");
        }
        else if (version.contains("1.16.2") || version.contains("1.16.3")) {
            vController = new v1_16_2Class();
            dragonHurt = Sound.valueOf("ENTITY_ENDER_DRAGON_HURT");
            levelUp = Sound.valueOf("ENTITY_PLAYER_LEVELUP");
        }
        else if (version.contains("1.16.4")) {
            vController = new v1_16_4Class();
            dragonHurt = Sound.valueOf("ENTITY_ENDER_DRAGON_HURT");
            levelUp = Sound.valueOf("ENTITY_PLAYER_LEVELUP");
        }
    }

    /**
     * Both accessors delegate to configUtilities and return null until setupConfig has run.
     */
    public File getConfigData() {return configUtilities.getData();}
    public VersionController getVController() {return vController;}

    /**
     * Overrides JavaPlugin's own config handling, so getConfig returns the file loaded by
     * setupConfig rather than the plugin's usual config.yml.
     */
    public FileConfiguration getConfig() {return configUtilities.getConfig();}

}
