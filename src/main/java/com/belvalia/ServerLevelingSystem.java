/*
 * Plugin entry point that, on enable, writes the default config, prepares the two player XP stores
 * (one keyed by UUID, one by player name), registers the event listener and binds the perks
 * command. The stores are set up before the listener is registered because every handler reads
 * them through get(). The perks command calls back into perkGUI, which builds the menu whose title
 * and item materials the click handler in EventListener matches on.
 */
package com.belvalia;

import com.belvalia.commands.Perks;
import com.belvalia.events.EventListener;
import com.belvalia.files.OfflinePlayersFile;
import com.belvalia.files.PlayersFile;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class ServerLevelingSystem extends JavaPlugin {
   @Override
   public void onEnable() {
      ///SAVE DEFAULT CONFIG
      getConfig().options().copyDefaults();
      saveDefaultConfig();
      ///Create and save the PlayersFile//////////////////////////////////
      PlayersFile.setup();
      PlayersFile.get().options().copyDefaults(true);
      PlayersFile.save();

      ///Create and save the OfflineFile//////////////////////////////////
      OfflinePlayersFile.setup();
      OfflinePlayersFile.get().options().copyDefaults(true);
      OfflinePlayersFile.save();
      ///////////////////////////////////////////////////////////////////
      getServer().getPluginManager().registerEvents(new EventListener(), this);
      // getCommand returns null unless perks is declared in plugin.yml, so that entry is needed
      // for this line to succeed.
      this.getCommand("perks").setExecutor(new Perks(this));
   }

   public void perkGUI(Player player) {

      // The click handler compares this exact title, color code included, so changing it here
      // needs the same change there.
      Inventory inv = Bukkit.createInventory(null, 18, ChatColor.AQUA + "Perks");////CREATES THE INVENTORY WITH THE TITLE. THE SIZE MUST BE A MULTIPLE OF 9, MAX 54
      ///Create the items
      ItemStack flyItem = new ItemStack(Material.FEATHER);
      ItemStack feedItem = new ItemStack(Material.COOKED_BEEF);
      ItemStack healItem = new ItemStack(Material.GOLDEN_APPLE);

      ///create meta for the items
      ItemMeta flyMeta = flyItem.getItemMeta();
      ItemMeta feedMeta = feedItem.getItemMeta();
      ItemMeta healMeta = healItem.getItemMeta();

      flyMeta.setDisplayName(ChatColor.GREEN + "Allows you to fly!");
      feedMeta.setDisplayName(ChatColor.GRAY + "Feeds you!");
      healMeta.setDisplayName(ChatColor.RED + "Heals you!");

      ArrayList<String> lore = new ArrayList<>(); ///ADD THE LORE
      lore.add(ChatColor.LIGHT_PURPLE + "Reach the skies!");
      // The XP figures in these lines are display text only; the thresholds actually enforced are
      // the numbers checked in the click handler.
      lore.add(ChatColor.BLUE + "Requires 1M XP to use");

      flyMeta.setLore(lore);

      lore = new ArrayList<>();
      lore.add(ChatColor.GOLD + "For your apatite needs!");
      lore.add(ChatColor.BLUE + "Requires 250K XP to use");

      feedMeta.setLore(lore);

      lore = new ArrayList<>();
      lore.add(ChatColor.DARK_RED + "Repair your body!");
      lore.add(ChatColor.BLUE + "Requires 650K XP to use");

      healMeta.setLore(lore);

      ///Set the meta
      flyItem.setItemMeta(flyMeta);
      feedItem.setItemMeta(feedMeta);
      healItem.setItemMeta(healMeta);

      ///Set item in slot;
      inv.setItem(0, feedItem);
      inv.setItem(1, healItem);
      inv.setItem(2, flyItem);
      player.openInventory(inv);
   }
}
