// Stand-in for Bukkit's InventoryClickEvent: a player clicked a slot of the inventory they have open.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
   private final InventoryView view;
   private final Player whoClicked;
   private final ItemStack currentItem;
   private boolean cancelled;

   /** The current item is null for an empty slot. */
   public InventoryClickEvent(InventoryView view, Player whoClicked, ItemStack currentItem) {
      this.view = view;
      this.whoClicked = whoClicked;
      this.currentItem = currentItem;
   }

   public InventoryView getView() {
      return view;
   }

   public Player getWhoClicked() {
      return whoClicked;
   }

   public ItemStack getCurrentItem() {
      return currentItem;
   }

   public boolean isCancelled() {
      return cancelled;
   }

   public void setCancelled(boolean cancel) {
      cancelled = cancel;
   }
}
