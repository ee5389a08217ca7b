/*
 * Keeps players.yml in static fields that the whole plug-in shares. setup must run before get or
 * save: it finds the data folder of the plug-in named ServerLevelingSystemPlugin, creates the file
 * if it is missing and loads it.
 */
package com.belvalia.files;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayersFile {

    private static File file;
    private static FileConfiguration playersFile;

    public static void setup() {
        // The name must match the plug-in's plugin.yml, or getPlugin finds no plug-in here.
        file = new File(Bukkit.getServer().getPluginManager().getPlugin("ServerLevelingSystemPlugin").getDataFolder(), "players.yml");

        // only create the file if it doesnt exist
        if (!file.exists()) {
            try { file.createNewFile(); }
            catch (IOException ignored) { }
        }

        playersFile = YamlConfiguration.loadConfiguration(file);
    }

    public static FileConfiguration get() { return playersFile; }

    public static void save() {
        try {
            playersFile.save(file);
        } catch (Exception e) {
            // A failed save is only printed, so callers cannot tell that the data was not written.
            System.out.println("Couldn't save players file");
        }
    }

}
