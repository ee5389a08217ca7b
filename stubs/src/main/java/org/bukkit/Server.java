// Stand-in for Bukkit's Server, and the stand-in Minecraft server itself: started in a server folder, it loads
// the plug-in jars in plugins/ by their plugin.yml, then lets a person drive players from its console.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
   private final File folder;
   private final boolean onlineMode;
   private final PluginManager pluginManager = new PluginManager();
   private final Map<String, Player> players = new HashMap<>();
   private final CommandSender console = message -> System.out.println("[Console] " + message);

   /** Reads online-mode from the folder's server.properties: true when the file or the key is missing. */
   public Server(File folder) throws IOException {
      this.folder = folder;
      Properties properties = new Properties();
      File file = new File(folder, "server.properties");
      if (file.exists()) {
         try (Reader reader = new FileReader(file)) {
            properties.load(reader);
         }
      }
      onlineMode = Boolean.parseBoolean(properties.getProperty("online-mode", "true"));
      // Each new Server replaces the global one here, which lets one test start several servers;
      // real Bukkit refuses to set the server a second time.
      Bukkit.setServer(this);
   }

   public boolean getOnlineMode() {
      return onlineMode;
   }

   public PluginManager getPluginManager() {
      return pluginManager;
   }

   /** Loads a plug-in jar, or a folder laid out as one, by its plugin.yml, registers its commands and enables it. */
   @SuppressWarnings("unchecked")
   public void load(File jar) throws Exception {
      URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
      URL descriptionFile = loader.findResource("plugin.yml");
      if (descriptionFile == null) {
         throw new IllegalArgumentException(jar + " has no plugin.yml");
      }
      Map<String, Object> description;
      try (InputStream in = descriptionFile.openStream()) {
         description = new Yaml().load(in);
      }
      // A plugin.yml with no name key yields the name "null" here; real Bukkit rejects such a
      // description.
      String name = String.valueOf(description.get("name"));
      Class<?> main = Class.forName(String.valueOf(description.get("main")), true, loader);
      JavaPlugin plugin = (JavaPlugin) main.getDeclaredConstructor().newInstance();
      Map<String, Object> commands = (Map<String, Object>) description.get("commands");
      plugin.init(new File(folder, "plugins/" + name), loader, commands == null ? Collections.<String>emptySet() : commands.keySet());
      pluginManager.addPlugin(name, plugin);
      // An exception from onEnable reaches the caller here, while real Bukkit logs it and disables
      // the plug-in.
      plugin.onEnable();
      System.out.println("Enabled " + name + " v" + description.get("version"));
   }

   /** Runs one console line; a line that fails prints why. */
   public void console(String line) {
      String[] words = line.trim().split("\\s+");
      try {
         switch (words[0]) {
            case "":
               break;
            case "join":
               Player joining = players.computeIfAbsent(words[1], Player::new);
               pluginManager.callEvent(new PlayerJoinEvent(joining));
               break;
            case "break":
               pluginManager.callEvent(new BlockBreakEvent(new Block(Material.valueOf(words[2])), player(words[1])));
               break;
            case "place":
               pluginManager.callEvent(new BlockPlaceEvent(new Block(Material.valueOf(words[2])), player(words[1])));
               break;
            case "cmd":
               dispatch(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
               break;
            case "click":
               click(player(words[1]), Integer.parseInt(words[2]));
               break;
            default:
               dispatch(console, words);
         }
      } catch (Exception e) {
         System.out.println("Failed: " + line + ": " + e);
      }
   }

   private Player player(String name) {
      Player player = players.get(name);
      if (player == null) {
         throw new IllegalArgumentException("no player " + name + " is online");
      }
      return player;
   }

   private void dispatch(CommandSender sender, String[] words) {
      for (JavaPlugin plugin : pluginManager.getPlugins()) {
         Command command = plugin.getCommand(words[0]);
         if (command != null) {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
            return;
         }
      }
      sender.sendMessage("Unknown command: " + words[0]);
   }

   /** The click takes the item out of the slot unless a handler cancels it. */
   private void click(Player player, int slot) {
      InventoryView view = player.getOpenInventory();
      if (view == null) {
         throw new IllegalStateException(player.getName() + " has no inventory open");
      }
      Inventory inventory = view.getTopInventory();
      ItemStack item = inventory.getItem(slot);
      InventoryClickEvent event = new InventoryClickEvent(view, player, item);
      pluginManager.callEvent(event);
      if (!event.isCancelled() && item != null) {
         inventory.setItem(slot, null);
         System.out.println(player.getName() + " took " + item.getType() + " out of slot " + slot);
      }
   }

   public static void main(String[] args) throws IOException {
      Server server = new Server(new File("."));
      File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
      for (File jar : jars == null ? new File[0] : jars) {
         try {
            server.load(jar);
         } catch (Exception e) {
            System.out.println("Could not load " + jar + ": " + e);
         }
      }
      BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
      for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
         server.console(line);
      }
   }
}
