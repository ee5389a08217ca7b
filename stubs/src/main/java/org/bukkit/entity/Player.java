// Stand-in for Bukkit's Player: a player on the stand-in server, who prints what they are told and what changes.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class Player implements CommandSender {
   private final String name;
   private final UUID uniqueId;
   private boolean allowFlight;
   private InventoryView openInventory;

   /** The unique id is derived from the name, the same every time. */
   public Player(String name) {
      this.name = name;
      // This is always the offline-mode id, even in online mode, where a real server uses the
      // account's id.
      uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
   }

   public String getName() {
      return name;
   }

   public UUID getUniqueId() {
      return uniqueId;
   }

   @Override
   public void sendMessage(String message) {
      System.out.println("[" + name + "] " + message);
   }

   public boolean getAllowFlight() {
      return allowFlight;
   }

   public void setAllowFlight(boolean flight) {
      allowFlight = flight;
      System.out.println(name + " allow-flight: " + flight);
   }

   public void setFoodLevel(int value) {
      // This only prints the value and keeps nothing.
      System.out.println(name + " food level: " + value);
   }

   public void setHealth(double health) {
      System.out.println(name + " health: " + health);
   }

   public InventoryView openInventory(Inventory inventory) {
      openInventory = new InventoryView(inventory);
      System.out.println(name + " opened inventory " + openInventory.getTitle());
      for (int slot = 0; slot < inventory.getSize(); slot++) {
         if (inventory.getItem(slot) != null) {
            System.out.println("  " + slot + ": " + inventory.getItem(slot));
         }
      }
      return openInventory;
   }

   public InventoryView getOpenInventory() {
      return openInventory;
   }
}
