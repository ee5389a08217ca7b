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
      this.getCommand("perks").setExecutor(new Perks(this));
   }

   public void perkGUI(Player player) {

      Inventory inv = Bukkit.createInventory(null, 18, ChatColor.AQUA + "Perks");////CREATES THE INVENTORY WITH THE TITLE. THE SIZE MUST BE A MULTIPLE OF 9, MAX 54
      ///Create the items
      ItemStack item = new ItemStack(Material.FEATHER);
      ItemStack item2 = new ItemStack(Material.COOKED_BEEF);
      ItemStack item3 = new ItemStack(Material.GOLDEN_APPLE);

      ///create meta for the items
      ItemMeta meta = item.getItemMeta();
      ItemMeta meta2 = item2.getItemMeta();
      ItemMeta meta3 = item3.getItemMeta();

      meta.setDisplayName(ChatColor.GREEN + "Allows you to fly!");
      meta2.setDisplayName(ChatColor.GRAY + "Feeds you!");
      meta3.setDisplayName(ChatColor.RED + "Heals you!");

      ArrayList<String> lore = new ArrayList<>(); ///ADD THE LORE
      lore.add(ChatColor.LIGHT_PURPLE + "Reach the skies!");
      lore.add(ChatColor.BLUE + "Requires 1M XP to use");

      meta.setLore(lore);

      lore = new ArrayList<>();
      lore.add(ChatColor.GOLD + "For your apatite needs!");
      lore.add(ChatColor.BLUE + "Requires 250K XP to use");

      meta2.setLore(lore);

      lore = new ArrayList<>();
      lore.add(ChatColor.DARK_RED + "Repair your body!");
      lore.add(ChatColor.BLUE + "Requires 650K XP to use");

      meta3.setLore(lore);

      ///Set the meta
      item.setItemMeta(meta);
      item2.setItemMeta(meta2);
      item3.setItemMeta(meta3);

      ///Set item in slot;
      inv.setItem(0, item2);
      inv.setItem(1, item3);
      inv.setItem(2, item);
      player.openInventory(inv);
   }
}
