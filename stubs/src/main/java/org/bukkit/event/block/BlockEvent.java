// Stand-in for Bukkit's block events: a player and the block they broke or placed.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public abstract class BlockEvent {
   private final Block block;
   private final Player player;

   BlockEvent(Block block, Player player) {
      this.block = block;
      this.player = player;
   }

   public Block getBlock() {
      return block;
   }

   public Player getPlayer() {
      return player;
   }
}
