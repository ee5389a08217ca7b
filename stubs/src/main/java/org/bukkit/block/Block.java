// Stand-in for Bukkit's Block: a block of one material.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class Block {
   private final BlockData data;

   public Block(Material material) {
      data = new BlockData(material);
   }

   public BlockData getBlockData() {
      return data;
   }
}
