// Stand-in for Bukkit's Bukkit class: the running stand-in server, and inventories made for it.
package org.bukkit;

import org.bukkit.inventory.Inventory;

public final class Bukkit {
   private static Server server;

   public static Server getServer() {
      return server;
   }

   /**
    * A second call replaces the server; Bukkit's own setServer throws once one is set.
    */
   public static void setServer(Server running) {
      server = running;
   }

   public static Inventory createInventory(Object owner, int size, String title) {
      return new Inventory(size, title);
   }
}
