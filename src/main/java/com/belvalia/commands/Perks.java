/*
 * Handles the perks command for players: with no arguments it opens the perk menu through the
 * plugin, and with the single argument xp (any case) it reports the player's stored XP. Online
 * mode reads the UUID-keyed store and offline mode the name-keyed one; a player with no entry gets
 * no reply.
 */
package com.belvalia.commands;

import com.belvalia.ServerLevelingSystem;
import com.belvalia.files.OfflinePlayersFile;
import com.belvalia.files.PlayersFile;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Perks implements CommandExecutor {
   ServerLevelingSystem plugin;

   public Perks(ServerLevelingSystem plugin) {
      this.plugin = plugin;
   }

   @Override
   public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
      if (sender instanceof Player) {
         Player p = (Player) sender;
         if (args.length == 0) {
            plugin.perkGUI(p);
         } else if (args.length == 1 && args[0].equalsIgnoreCase("xp")) {
            if (Bukkit.getServer().getOnlineMode()) {
               if (PlayersFile.get().contains(p.getUniqueId().toString())) {
                  int yourXP = PlayersFile.get().getInt(p.getUniqueId().toString() + ".xp");
                  p.sendMessage(ChatColor.GREEN + "Your current XP is " + yourXP);
               }
            } else {
               if (OfflinePlayersFile.get().contains((p.getName()))) {
                  int yourXP = OfflinePlayersFile.get().getInt(p.getName() + ".xp");
                  p.sendMessage(ChatColor.GREEN + "Your current XP is " + yourXP);
               }
            }
         }
      }
      // Returning true in every case, including console senders and unknown arguments, keeps
      // Bukkit from printing the command's usage message.
      return true;
   }
}
