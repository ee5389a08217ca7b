/*
 * Keeps one shared YAML configuration backed by offlineplayers.yml in the plugin's data folder;
 * setup must run first, since get, save and reload all use the static fields it sets.
 */
package com.belvalia.files;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class OfflinePlayersFile {

    private static File file;
    private static FileConfiguration offlinePlayersFile;

    public static void setup() {
        file = new File(Bukkit.getServer().getPluginManager().getPlugin("ServerLevelingSystemPlugin").getDataFolder(), "offlineplayers.yml");

        // only create the file if it doesnt exist
        if (!file.exists()) {
            try { file.createNewFile(); }
            catch (IOException ignored) { }
        }

        offlinePlayersFile = YamlConfiguration.loadConfiguration(file);
    }

    public static FileConfiguration get() { return offlinePlayersFile; }

    public static void save() {
        try {
            // Writes the whole in-memory configuration over the file, and any failure only prints
            // a message, so callers get no signal.
            offlinePlayersFile.save(file);
        } catch (Exception e) {
            System.out.println("Couldn't save players file");
        }
    }

    public static void reload() {
        // Rebuilds the configuration from disk, dropping unsaved edits made through get.
        offlinePlayersFile = YamlConfiguration.loadConfiguration(file);
    }

}
