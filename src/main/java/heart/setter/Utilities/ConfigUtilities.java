/*
 * Loads one YAML file into a FileConfiguration and, when the file has no top-level keys, writes
 * default particle settings and saves them. loadConfig must run first; until then saveConfig and
 * copyDefaults fail on a null config and both getters return null.
 */
package heart.setter.Utilities;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class ConfigUtilities {

    private File data = null;
    private FileConfiguration config = null;

    public void loadConfig(Path path, String fileName) {
        // Parts are joined as plain strings; with the path /plugins/Heart Setter and the name
        // Heart Setter, the file is <world container>/plugins/Heart Setter/Heart Setter.yml.
        data = new File(Bukkit.getServer().getWorldContainer().getAbsolutePath() + path + "/" + fileName + ".yml");
        config = YamlConfiguration.loadConfiguration(data);
        // Only an empty file gets defaults; a file with any top-level key is kept as is, even if
        // some settings are missing.
        if (config.getKeys(false).size() == 0) this.copyDefaults();
    }

    public void saveConfig() {
        try {
            config.save(data);
        } catch (IOException e) {
            Bukkit.getLogger().info(ChatColor.RED + "\n\nCould not save config! - 40\n"+"\n");
        }
    }

    public void copyDefaults() {
        config.set("Settings.Particles.ModeOn", true);
        config.set("Settings.Particles.EveryoneSeeModeOn", true);
        config.set("Settings.Particles.RadiusParameter",15.0D);
        config.set("Settings.Particles.CoordinateParameters.X", 0.5D);
        config.set("Settings.Particles.CoordinateParameters.Y", 1.2D);
        config.set("Settings.Particles.CoordinateParameters.Z", 0.5D);
        saveConfig();
    }

    public File getData() {return data;}

    public FileConfiguration getConfig() {
        return config;
    }
}
