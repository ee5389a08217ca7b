// Stand-in for Bukkit's JavaPlugin: what the stand-in server gives a plug-in that it loaded from a jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
   private File dataFolder;
   private URLClassLoader jar;
   private final Map<String, Command> commands = new HashMap<>();
   private FileConfiguration config;

   /** Called by the server before onEnable, with the commands that the plug-in's plugin.yml declares. */
   public void init(File dataFolder, URLClassLoader jar, Iterable<String> commandNames) {
      this.dataFolder = dataFolder;
      this.jar = jar;
      for (String name : commandNames) {
         commands.put(name, new Command());
      }
   }

   public void onEnable() {
   }

   public File getDataFolder() {
      return dataFolder;
   }

   public Server getServer() {
      return Bukkit.getServer();
   }

   /** The command that plugin.yml declares under that name, or null. */
   public Command getCommand(String name) {
      return commands.get(name);
   }

   public FileConfiguration getConfig() {
      if (config == null) {
         // Bukkit's also takes the jar's config.yml as defaults; here a key missing from the file
         // has none.
         config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
      }
      return config;
   }

   /** Copies the jar's config.yml into the data folder, unless one is there. */
   public void saveDefaultConfig() {
      File file = new File(dataFolder, "config.yml");
      if (file.exists()) {
         return;
      }
      URL resource = jar.findResource("config.yml");
      if (resource == null) {
         throw new IllegalArgumentException("The embedded resource 'config.yml' cannot be found in " + jar.getURLs()[0]);
      }
      dataFolder.mkdirs();
      try (InputStream in = resource.openStream()) {
         Files.copy(in, file.toPath());
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }
}
