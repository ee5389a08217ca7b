/*
 * Keeps per-player XP in two YAML stores and spends it on perks. Joining creates an entry with xp
 * 0; breaking one of seven ore types adds a fixed amount and placing the same ore subtracts that
 * amount, so placing and re-mining an ore yields nothing net. In online mode the UUID-keyed store
 * is updated and the name-keyed store follows it; in offline mode only the name-keyed store is
 * used. Clicks in the perk menu built by ServerLevelingSystem compare the player's XP with a
 * threshold and then apply flight, food or health. The join, break and place handlers write the
 * stores to disk on every call.
 */
package com.belvalia.events;

import com.belvalia.ServerLevelingSystem;
import com.belvalia.files.OfflinePlayersFile;
import com.belvalia.files.PlayersFile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;

public class EventListener implements Listener {
   ServerLevelingSystem plugin;

   /**
    * Runs on every join and only creates entries that are missing, so existing XP survives
    * reconnects. In online mode an entry is made in both stores, which the break and place
    * handlers depend on because they update the name entry only inside the UUID branch.
    */
   @EventHandler
   public void onPlayerJoin(PlayerJoinEvent e) {
      Player p = e.getPlayer();
      if (Bukkit.getServer().getOnlineMode()) {
         if (!(PlayersFile.get().contains(p.getUniqueId().toString()))) {
            PlayersFile.get().set(p.getUniqueId().toString(), null);
            // Writing the dotted path creates the player's section with an xp child, so the store
            // holds the key with xp: 0 beneath it.
            PlayersFile.get().set(p.getUniqueId().toString() + ".xp", 0);
         }
         // Saved whether or not an entry was added, so the file on disk matches the in-memory
         // store after each join.
         PlayersFile.save();

         if (!(OfflinePlayersFile.get().contains(p.getName()))) {
            OfflinePlayersFile.get().set(p.getName(), null);
            OfflinePlayersFile.get().set(p.getName() + ".xp", 0);
         }
         OfflinePlayersFile.save();

      } else {
         if (!(OfflinePlayersFile.get().contains(p.getName()))) {
            OfflinePlayersFile.get().set(p.getName(), null);
            OfflinePlayersFile.get().set(p.getName() + ".xp", 0);
         }
         OfflinePlayersFile.save();
      }
   }

   /**
    * Awards XP by ore type: coal 2, iron 5, redstone 8, lapis 10, gold 15, diamond 25, emerald 50;
    * any other material matches no case and awards nothing. The new value is the value read before
    * the switch plus the reward, e.g. a player at 100 XP who breaks diamond ore ends at 125.
    */
   @EventHandler
   public void onBlockBreak(BlockBreakEvent e) {

      // getInt yields 0 for a missing path, so a player without an entry reads as 0; the contains
      // checks below stop a break from creating an entry for such a player.
      int onxp = (PlayersFile.get().getInt(e.getPlayer().getUniqueId().toString() + ".xp"));
      int offxp = (OfflinePlayersFile.get().getInt(e.getPlayer().getName() + ".xp"));

      // BlockBreakEvent fires before the block is removed, so the material read here is still the
      // ore being mined.
      switch (e.getBlock().getBlockData().getMaterial()) {
         case COAL_ORE:
            if (Bukkit.getServer().getOnlineMode()) {
               // The name-keyed entry is only changed inside this UUID check, so in online mode
               // both stores advance by the same reward together.
               if (PlayersFile.get().contains(e.getPlayer().getUniqueId().toString())) {
                  PlayersFile.get().set(e.getPlayer().getUniqueId().toString() + ".xp", (onxp + 2));
                  if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                     OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp + 2));
                  }
               }
            } else {
               // Offline mode changes only the name-keyed store; the UUID store keeps whatever it
               // held from earlier online-mode sessions.
               if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                  OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp + 2));
               }
            }
            break;
         case IRON_ORE:
            if (Bukkit.getServer().getOnlineMode()) {
               if (PlayersFile.get().contains(e.getPlayer().getUniqueId().toString())) {
                  PlayersFile.get().set(e.getPlayer().getUniqueId().toString() + ".xp", (onxp + 5));
                  if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                     OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp + 5));
                  }
               }
            } else {
               if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                  OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp + 5));
               }
            }
            break;
         case LAPIS_ORE:
            if (Bukkit.getServer().getOnlineMode()) {
               if (PlayersFile.get().contains(e.getPlayer().getUniqueId().toString())) {
                  PlayersFile.get().set(e.getPlayer().getUniqueId().toString() + ".xp", (onxp + 10));
                  if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                     OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp + 10));
                  }
               }
            } else {
               if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                  OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp + 10));
               }
            }
            break;
         case GOLD_ORE:
            if (Bukkit.getServer().getOnlineMode()) {
               if (PlayersFile.get().contains(e.getPlayer().getUniqueId().toString())) {
                  PlayersFile.get().set(e.getPlayer().getUniqueId().toString() + ".xp", (onxp + 15));
                  if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                     OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp + 15));
                  }
               }
            } else {
               if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                  OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp + 15));
               }
            }
            break;
         // At 25 per ore, reaching the 250,000 needed for the food perk takes 10,000 diamond ores.
         case DIAMOND_ORE:
            if (Bukkit.getServer().getOnlineMode()) {
               if (PlayersFile.get().contains(e.getPlayer().getUniqueId().toString())) {
                  PlayersFile.get().set(e.getPlayer().getUniqueId().toString() + ".xp", (onxp + 25));
                  if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                     OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp + 25));
                  }
               }
            } else {
               if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                  OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp + 25));
               }
            }
            break;
         // Emerald gives the largest reward; at 50 per ore, the 1,000,000 flight threshold takes
         // 20,000 emerald ores.
         case EMERALD_ORE:
            if (Bukkit.getServer().getOnlineMode()) {
               if (PlayersFile.get().contains(e.getPlayer().getUniqueId().toString())) {
                  PlayersFile.get().set(e.getPlayer().getUniqueId().toString() + ".xp", (onxp + 50));
                  if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                     OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp + 50));
                  }
               }
            } else {
               if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                  OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp + 50));
               }
            }
            break;
         case REDSTONE_ORE:
            if (Bukkit.getServer().getOnlineMode()) {
               if (PlayersFile.get().contains(e.getPlayer().getUniqueId().toString())) {
                  PlayersFile.get().set(e.getPlayer().getUniqueId().toString() + ".xp", (onxp + 8));
                  if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                     OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp + 8));
                  }
               }
            } else {
               if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                  OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp + 8));
               }
            }
            break;
      }
      // Both stores are written after every break, including blocks that award nothing and players
      // without entries.
      PlayersFile.save();
      OfflinePlayersFile.save();
   }

   /**
    * Mirrors the break handler with subtraction, so placing an ore removes exactly what mining it
    * awards and a place-then-break cycle nets zero. Nothing clamps the result: placing coal ore at
    * 1 XP leaves -1.
    */
   @EventHandler
   public void blockPlacedEvent(BlockPlaceEvent e) {
      // As in the break handler, the values are read once before the switch and each case writes
      // one value computed from them, so each event applies exactly one delta.
      int onxp = PlayersFile.get().getInt(e.getPlayer().getUniqueId().toString() + ".xp");
      int offxp = OfflinePlayersFile.get().getInt(e.getPlayer().getName() + ".xp");
      // The amounts in these cases must stay equal to those in onBlockBreak for placing and mining
      // to cancel out.
      switch (e.getBlock().getBlockData().getMaterial()) {
         case COAL_ORE:
            if (Bukkit.getServer().getOnlineMode()) {
               if (PlayersFile.get().contains(e.getPlayer().getUniqueId().toString())) {
                  PlayersFile.get().set(e.getPlayer().getUniqueId().toString() + ".xp", (onxp - 2));
                  if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                     OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp - 2));
                  }
               }
            } else {
               if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                  OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp - 2));
               }
            }
            break;
         case IRON_ORE:
            if (Bukkit.getServer().getOnlineMode()) {
               if (PlayersFile.get().contains(e.getPlayer().getUniqueId().toString())) {
                  PlayersFile.get().set(e.getPlayer().getUniqueId().toString() + ".xp", (onxp - 5));
                  if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                     OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp - 5));
                  }
               }
            } else {
               if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                  OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp - 5));
               }
            }
            break;
         case LAPIS_ORE:
            if (Bukkit.getServer().getOnlineMode()) {
               if (PlayersFile.get().contains(e.getPlayer().getUniqueId().toString())) {
                  PlayersFile.get().set(e.getPlayer().getUniqueId().toString() + ".xp", (onxp - 10));
                  if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                     OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp - 10));
                  }
               }
            } else {
               if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                  OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp - 10));
               }
            }
            break;
         case GOLD_ORE:
            if (Bukkit.getServer().getOnlineMode()) {
               if (PlayersFile.get().contains(e.getPlayer().getUniqueId().toString())) {
                  PlayersFile.get().set(e.getPlayer().getUniqueId().toString() + ".xp", (onxp - 15));
                  if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                     OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp - 15));
                  }
               }
            } else {
               if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                  OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp - 15));
               }
            }
            break;
         case DIAMOND_ORE:
            if (Bukkit.getServer().getOnlineMode()) {
               if (PlayersFile.get().contains(e.getPlayer().getUniqueId().toString())) {
                  PlayersFile.get().set(e.getPlayer().getUniqueId().toString() + ".xp", (onxp - 25));
                  if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                     OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp - 25));
                  }
               }
            } else {
               if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                  OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp - 25));
               }
            }
            break;
         case EMERALD_ORE:
            if (Bukkit.getServer().getOnlineMode()) {
               if (PlayersFile.get().contains(e.getPlayer().getUniqueId().toString())) {
                  PlayersFile.get().set(e.getPlayer().getUniqueId().toString() + ".xp", (onxp - 50));
                  if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                     OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp - 50));
                  }
               }
            } else {
               if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                  OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp - 50));
               }
            }
            break;
         case REDSTONE_ORE:
            if (Bukkit.getServer().getOnlineMode()) {
               if (PlayersFile.get().contains(e.getPlayer().getUniqueId().toString())) {
                  PlayersFile.get().set(e.getPlayer().getUniqueId().toString() + ".xp", (onxp - 8));
                  if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                     OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp - 8));
                  }
               }
            } else {
               if (OfflinePlayersFile.get().contains(e.getPlayer().getName())) {
                  OfflinePlayersFile.get().set(e.getPlayer().getName() + ".xp", (offxp - 8));
               }
            }
            break;
      }
      // Both stores are saved on every place, whatever block was placed.
      PlayersFile.save();
      OfflinePlayersFile.save();
   }

   /**
    * Handles clicks in any view whose title equals the one perkGUI sets; other inventories are
    * left alone. The clicked item's material picks the perk: feather toggles flight at 1,000,000
    * XP, cooked beef fills food at 250,000 and golden apple sets health at 650,000. No XP is
    * deducted, so a qualifying player can use a perk any number of times.
    */
   @EventHandler
   public void perkGUIEvent(InventoryClickEvent e) {
      // Matching is by title string alone, so any inventory carrying the same colored title is
      // treated as the perk menu.
      if (e.getView().getTitle().equals(ChatColor.AQUA + "Perks")) {
         Player p = (Player) e.getWhoClicked();
         try {
            // Clicks on items of any other material match no case and do nothing beyond the
            // cancellation below.
            switch (e.getCurrentItem().getType()) {
               case FEATHER:
                  if (Bukkit.getServer().getOnlineMode()) {
                     int onxp = (PlayersFile.get().getInt(p.getUniqueId().toString() + ".xp"));
                     // A player with no UUID entry gets no response at all, not even the
                     // not-enough-XP message.
                     if (PlayersFile.get().contains(p.getUniqueId().toString())) {
                        if (onxp >= 1000000) {
                           // Each qualifying click flips the allow-flight flag, so one click
                           // enables flight and the next disables it.
                           if (!p.getAllowFlight()) {
                              p.setAllowFlight(true);
                              p.sendMessage(ChatColor.YELLOW + "You are now flying!");
                           } else {
                              p.setAllowFlight(false);
                              p.sendMessage(ChatColor.YELLOW + "You are now not flying!");
                           }
                        } else {
                           p.sendMessage(ChatColor.RED + "Not enough XP, your current xp is " + OfflinePlayersFile.get().get(p.getName() + ".xp"));
                        }
                     }
                  } else {
                     if (OfflinePlayersFile.get().contains(p.getName())) {
                        // Offline mode reads XP straight from the name-keyed store against the
                        // same 1,000,000 threshold.
                        if ((OfflinePlayersFile.get().getInt(p.getName() + ".xp")) >= 1000000) {
                           if (!p.getAllowFlight()) {
                              p.setAllowFlight(true);
                              p.sendMessage(ChatColor.YELLOW + "You are now flying!");
                           } else {
                              p.setAllowFlight(false);
                              p.sendMessage(ChatColor.YELLOW + "You are now not flying!");
                           }
                        } else {
                           p.sendMessage(ChatColor.RED + "Not enough XP, your current xp is " + OfflinePlayersFile.get().get(p.getName() + ".xp"));
                        }
                     }
                  }
                  break;
               case COOKED_BEEF:
                  // Every perk repeats this shape: online mode reads the UUID store, offline mode
                  // the name store, and the comparison uses >=, so exactly 250000 XP qualifies.
                  if (Bukkit.getServer().getOnlineMode()) {
                     int onxp = (PlayersFile.get().getInt(p.getUniqueId().toString() + ".xp"));
                     if (PlayersFile.get().contains(p.getUniqueId().toString())) {
                        if (onxp >= 250000) {
                           p.sendMessage(ChatColor.YELLOW + "You are now fully fed!");
                           // 20 is a full hunger bar.
                           p.setFoodLevel(20);
                        } else {
                           p.sendMessage(ChatColor.RED + "Not enough XP, your current xp is " + (OfflinePlayersFile.get().get(p.getName() + ".xp")));
                        }
                     }
                  } else {
                     if (OfflinePlayersFile.get().contains(p.getName())) {
                        if ((OfflinePlayersFile.get().getInt(p.getName() + ".xp")) >= 250000) {
                           p.sendMessage(ChatColor.YELLOW + "You are now fully fed!");
                           p.setFoodLevel(20);
                        } else {
                           p.sendMessage(ChatColor.RED + "Not enough XP, your current xp is " + (OfflinePlayersFile.get().get(p.getName() + ".xp")));
                        }
                     }
                  }
                  break;
               case GOLDEN_APPLE:
                  if (Bukkit.getServer().getOnlineMode()) {
                     int onxp = (PlayersFile.get().getInt(p.getUniqueId().toString() + ".xp"));
                     if (PlayersFile.get().contains(p.getUniqueId().toString())) {
                        if (onxp >= 650000) {
                           p.sendMessage(ChatColor.YELLOW + "You are now fully healed!");
                           // 20 equals the default maximum health of ten hearts; Bukkit's
                           // setHealth throws if the value exceeds the player's maximum, and only
                           // NullPointerException is caught here.
                           p.setHealth(20);
                        } else {
                           p.sendMessage(ChatColor.RED + "Not enough XP, your current xp is " + (OfflinePlayersFile.get().get(p.getName() + ".xp")));
                        }
                     }
                  } else {
                     if (OfflinePlayersFile.get().contains(p.getName())) {
                        if ((OfflinePlayersFile.get().getInt(p.getName() + ".xp")) >= 650000) {
                           p.sendMessage(ChatColor.YELLOW + "You are now fully healed!");
                           p.setHealth(20);
                        } else {
                           p.sendMessage(ChatColor.RED + "Not enough XP, your current xp is " + (OfflinePlayersFile.get().get(p.getName() + ".xp")));
                        }
                     }
                  }
                  break;
            }
         } catch (NullPointerException e1) {
            ///Clicking an empty slot gives no current item
         }
         // Cancelling after the switch, also when the click hit an empty slot, stops items from
         // being moved while this view is open, in the menu and in the player's own inventory
         // below it.
         e.setCancelled(true);
      }
   }
}
