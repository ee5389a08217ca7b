/*
 * Runs the leveling plug-in end to end. Each test starts a server in a new temporary folder, loads
 * the compiled classes from target/classes as a plug-in, sends it console lines, and checks both
 * the printed output and the YAML files it writes. XP is kept in players.yml under the player's
 * unique id and in offlineplayers.yml under the name; in offline mode only offlineplayers.yml is
 * used. start sends standard output into a buffer and restoreOutput puts it back, so run is only
 * valid after start.
 */
package com.belvalia;

import static org.hamcrest.CoreMatchers.allOf;
import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Drives the plug-in through the stand-in server, loaded from the build output as the server loads a jar. */
public class ServerLevelingSystemTest {
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();
   /**
    * Kept so that restoreOutput can undo the redirect made in start.
    */
   private final PrintStream stdout = System.out;
   private final ByteArrayOutputStream output = new ByteArrayOutputStream();
   /**
    * The id comes from the name alone, so it matches the id the server gives its own Steve.
    */
   private final String steve = new Player("Steve").getUniqueId().toString();
   private Server server;

   @After
   public void restoreOutput() {
      System.setOut(stdout);
   }

   private File dataFile(String name) {
      return new File(folder.getRoot(), "plugins/ServerLevelingSystemPlugin/" + name);
   }

   private void start(boolean online) throws Exception {
      // With no server.properties the server reads online-mode as true, so only offline mode needs
      // the file.
      if (!online) {
         Files.write(new File(folder.getRoot(), "server.properties").toPath(), "online-mode=false\n".getBytes());
      }
      // Autoflush pushes each println into the buffer before run reads it back.
      System.setOut(new PrintStream(output, true, "UTF-8"));
      server = new Server(folder.getRoot());
      // target/classes must already hold the built plug-in and its plugin.yml, so the project has
      // to be compiled first.
      server.load(new File("target/classes"));
   }

   /** Writes Steve's XP into the yml files, as an admin would, then starts and opens his Perks menu. */
   private void startWithXp(boolean online, int xp) throws Exception {
      // An empty name gives the plug-in's data folder. The files written into it already exist
      // when setup runs, so setup does not replace them and the seeded XP is kept.
      dataFile("").mkdirs();
      Files.write(dataFile("offlineplayers.yml").toPath(), ("Steve:\n  xp: " + xp + "\n").getBytes());
      // In offline mode players.yml is left empty, so only offlineplayers.yml can supply the XP.
      Files.write(dataFile("players.yml").toPath(), online ? (steve + ":\n  xp: " + xp + "\n").getBytes() : new byte[0]);
      start(online);
      // Opens the Perks menu so that later click lines have an inventory; a click with no open
      // inventory fails.
      run("join Steve", "cmd Steve perks");
   }

   private String run(String... lines) throws Exception {
      // Clears earlier output so the result holds only what these lines printed.
      output.reset();
      for (String line : lines) {
         server.console(line);
      }
      return output.toString("UTF-8");
   }

   private FileConfiguration yml(String name) {
      return YamlConfiguration.loadConfiguration(dataFile(name));
   }

   private void assertXp(int xp) {
      // The int is boxed to Integer, so the stored value must load back as a YAML integer, not as
      // a string.
      assertEquals(xp, yml("players.yml").get(steve + ".xp"));
      assertEquals(xp, yml("offlineplayers.yml").get("Steve.xp"));
   }

   @Test
   public void enablingSavesTheFilesAndRegistersTheListenerAndPerks() throws Exception {
      start(true);
      assertTrue(dataFile("config.yml").isFile());
      assertTrue(dataFile("players.yml").isFile());
      assertTrue(dataFile("offlineplayers.yml").isFile());
      assertThat(run("join Steve", "cmd Steve perks xp"), containsString("Your current XP is 0"));
   }

   @Test
   public void joiningAddsThePlayerAtZeroOnceInBothFiles() throws Exception {
      start(true);
      run("join Steve");
      assertXp(0);
      // Joining again after a 25 XP diamond keeps 25, so join only adds players that are missing.
      run("break Steve DIAMOND_ORE", "join Steve");
      assertXp(25);
   }

   @Test
   public void breakingOresAddsTheirXpAndStoneNothing() throws Exception {
      start(true);
      run("join Steve", "break Steve COAL_ORE", "break Steve DIAMOND_ORE", "break Steve STONE");
      // Diamond is worth 25 and coal 2 (see the 25 to 23 step below), and stone adds nothing: 25 +
      // 2 + 0 = 27.
      assertXp(27);
   }

   @Test
   public void placingAnOreTakesItsXpAway() throws Exception {
      start(true);
      run("join Steve", "break Steve DIAMOND_ORE", "place Steve COAL_ORE");
      // Placing coal subtracts coal's 2 XP: 25 - 2 = 23.
      assertXp(23);
   }

   @Test
   public void inOfflineModeOnlyOfflinePlayersHoldsThePlayer() throws Exception {
      start(false);
      run("join Steve");
      assertEquals(0, yml("offlineplayers.yml").get("Steve.xp"));
      assertThat(run("break Steve DIAMOND_ORE", "cmd Steve perks xp"), containsString("Your current XP is 25"));
      assertEquals(25, yml("offlineplayers.yml").get("Steve.xp"));
      assertFalse(yml("players.yml").contains(steve));
   }

   @Test
   public void perksOpensTheMenu() throws Exception {
      start(true);
      String out = run("join Steve", "cmd Steve perks");
      assertThat(out, allOf(containsString("Steve opened inventory " + ChatColor.AQUA + "Perks"),
            containsString("0: COOKED_BEEF " + ChatColor.GRAY + "Feeds you! [" + ChatColor.GOLD + "For your apatite needs!, "
                  + ChatColor.BLUE + "Requires 250K XP to use]"),
            containsString("1: GOLDEN_APPLE " + ChatColor.RED + "Heals you! [" + ChatColor.DARK_RED + "Repair your body!, "
                  + ChatColor.BLUE + "Requires 650K XP to use]"),
            containsString("2: FEATHER " + ChatColor.GREEN + "Allows you to fly! [" + ChatColor.LIGHT_PURPLE + "Reach the skies!, "
                  + ChatColor.BLUE + "Requires 1M XP to use]")));
   }

   @Test
   public void perksXpTellsThePlayerAndDoesNothingForTheConsole() throws Exception {
      start(true);
      assertThat(run("join Steve", "break Steve DIAMOND_ORE", "cmd Steve perks xp"),
            containsString("[Steve] " + ChatColor.GREEN + "Your current XP is 25"));
      // The console gets no reply at all, not even an unknown-command message, because the
      // plug-in's command is found and handles it silently.
      assertEquals("", run("perks xp"));
   }

   @Test
   public void featherTogglesFlightAtAMillionAndNoClickTakesAnItem() throws Exception {
      startWithXp(true, 1_000_000);
      // The first click on slot 2 turns flight on and the second turns it off; slot 5 holds no
      // item.
      String out = run("click Steve 2", "click Steve 2", "click Steve 5");
      assertThat(out, allOf(containsString("You are now flying!"), containsString("Steve allow-flight: true"),
            containsString("You are now not flying!"), containsString("Steve allow-flight: false")));
      // No "took" line means every click was cancelled and the menu kept its items; no "Failed"
      // line means no handler threw.
      assertThat(out, allOf(not(containsString("took")), not(containsString("Failed"))));
   }

   @Test
   public void foodAndHealingNeedTheirXp() throws Exception {
      startWithXp(true, 249_999);
      // 249,999 is one short of the 250K the food perk needs.
      assertThat(run("click Steve 0"), allOf(containsString("Not enough XP, your current xp is 249999"), not(containsString("took"))));
      // Each call starts a new server in the same folder and rewrites both files, so each
      // threshold is checked from a fresh state.
      startWithXp(true, 250_000);
      assertThat(run("click Steve 0"), allOf(containsString("You are now fully fed!"), containsString("Steve food level: 20")));
      startWithXp(true, 649_999);
      assertThat(run("click Steve 1"), containsString("Not enough XP, your current xp is 649999"));
      startWithXp(true, 650_000);
      assertThat(run("click Steve 1"), allOf(containsString("You are now fully healed!"), containsString("Steve health: 20.0")));
   }

   @Test
   public void inOfflineModePerksReadOfflinePlayers() throws Exception {
      // players.yml is empty here, so the 1M XP can only come from offlineplayers.yml by name.
      startWithXp(false, 1_000_000);
      assertThat(run("click Steve 2"), containsString("You are now flying!"));
   }
}
