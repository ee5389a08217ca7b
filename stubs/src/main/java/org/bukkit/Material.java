// Stand-in for Bukkit's Material: the materials the plug-in names, and STONE, a block worth no XP.
package org.bukkit;

public enum Material {
   /**
    * Bukkit's Material has many more constants; a name not listed here fails Material.valueOf.
    */
   COAL_ORE, IRON_ORE, LAPIS_ORE, GOLD_ORE, DIAMOND_ORE, EMERALD_ORE, REDSTONE_ORE, STONE,
   FEATHER, COOKED_BEEF, GOLDEN_APPLE
}
