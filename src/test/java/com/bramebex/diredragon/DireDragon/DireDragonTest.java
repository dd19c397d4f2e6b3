/*
 * Drives the DireDragon plugin through the stub Bukkit server and checks its console and player
 * messages, its in-memory config and the config.yml it writes. Before each test, standard output
 * is swapped for a buffer, a fresh server loads the plugin in a temporary folder and three players
 * join. Each test then feeds console lines through run and checks the printed text, the plugin's
 * config and the saved file. The real output stream is put back after every test.
 */
package com.bramebex.diredragon.DireDragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DireDragonTest {
	/**
	 * Prefix each plugin message is expected to carry; the section-sign codes are what the stub
	 * ChatColor prints for AQUA and RESET.
	 */
	private static final String TAG = "\u00a7b[DireDragon] \u00a7r";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Kept so restore can put the real stream back; without it, later tests in the same JVM would
	 * print into this test's buffer.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Server server;
	private JavaPlugin plugin;
	private File config;

	@Before
	public void enable() throws Exception {
		// Redirected before the server is built, so the enable and join lines printed during setup
		// also go to the buffer rather than the real console.
		System.setOut(new PrintStream(output, true, "UTF-8"));
		// A new server per test under an empty temporary folder, so config.yml is absent at enable
		// and each test starts from the default file.
		server = new Server(folder.getRoot());
		plugin = server.load();
		config = new File(folder.getRoot(), "plugins/DireDragon/config.yml");
		// Op is an operator in the end, Guest a non-operator in the end, and Far an operator in
		// the overworld; the stub Player grants any permission to operators only.
		run("join Op world_the_end op", "join Guest world_the_end", "join Far world op");
	}

	@After
	public void restore() {
		System.setOut(stdout);
	}

	/**
	 * Clears the buffer first, so the returned text holds only what these console lines printed,
	 * in order.
	 */
	private String run(String... lines) throws Exception {
		output.reset();
		for (String line : lines) {
			server.console(line);
		}
		return output.toString("UTF-8");
	}

	/**
	 * Reads the plugin's in-memory config, not the file; the stub getInt gives 0 when the key is
	 * missing.
	 */
	private int cooldown() {
		return plugin.getConfig().getInt("cooldown");
	}

	/**
	 * Reads config.yml from disk, to check what was actually saved rather than only held in
	 * memory.
	 */
	private String saved() throws Exception {
		return Files.readString(config.toPath());
	}

	@Test
	public void enablingWritesTheDefaultConfig() throws Exception {
		assertTrue(saved().contains("Default Cooldown: 2h"));
	}

	@Test
	public void everyCommandAnswersAPlayerWithoutPermission() throws Exception {
		String out = run("as Guest forcedragon", "as Guest spawndragon", "as Guest dragoncooldown",
				"as Guest setdragoncooldown 1s", "as Guest resetdragoncooldown", "as Guest ddreload");
		// split with limit -1 keeps trailing empty pieces, so six messages give seven pieces and
		// the count is pieces minus one.
		assertEquals(6, out.split("You do not have permission.", -1).length - 1);
	}

	@Test
	public void cooldownCountsDownEachSecondToZeroAndIsSaved() throws Exception {
		run("setdragoncooldown 2s");
		// The very first tick already lowers 2 to 1.
		server.tick();
		assertEquals(1, cooldown());
		// Rounds 0 to 18 keep 1, and round 19, twenty ticks after the first drop, brings 0; the
		// remaining 40 rounds check that it stays at 0 rather than going negative.
		for (int i = 0; i < 60; i++) {
			server.tick();
			assertEquals(i < 19 ? 1 : 0, cooldown());
		}
		assertTrue(saved().contains("cooldown: 0"));
	}

	@Test
	public void dragonCooldownTellsTheTimeLeft() throws Exception {
		run("setdragoncooldown 90m");
		// 90m is 5400 seconds, shown in whole hours with the remainder dropped: 5400 / 3600 gives
		// 1.
		assertEquals("[CONSOLE] " + TAG + "1 hours left.\n", run("dragoncooldown"));
	}

	@Test
	public void setDragonCooldownTakesUnitsAndShowsTheLargestExceededUnit() throws Exception {
		assertEquals("[Op] " + TAG + "Cooldown set to 1 hours\n", run("as Op setdragoncooldown 90m"));
		// Stored in seconds: 90 × 60 = 5400.
		assertTrue(saved().contains("cooldown: 5400"));
		// 1M and 1y are each shown one unit down, as 4 weeks and 12 months, so a unit the value
		// only equals is not the one chosen.
		assertTrue(run("setdragoncooldown 1M").contains("4 weeks"));
		assertTrue(run("setdragoncooldown 1y").contains("12 months"));
		// 3600s is exactly one hour, which is not exceeded, so it falls to minutes as 60; 61s just
		// exceeds a minute and shows 1, dropping the extra second.
		assertTrue(run("setdragoncooldown 3600s").contains("60 minutes"));
		assertTrue(run("setdragoncooldown 61s").contains("1 minutes"));
	}

	@Test
	public void setDragonCooldownShowsTheUsageForAValueWithoutUnitOrTwoValues() throws Exception {
		String usage = "[Op] /setdragoncooldown <number><s|m|h|d|w|M|y>\n";
		// The stub Command prints this usage when the executor returns false, with <command>
		// replaced by the label; a bare number and two values each print it once.
		assertEquals(usage + usage, run("as Op setdragoncooldown 90", "as Op setdragoncooldown 1m 2m"));
		// Neither rejected form set a cooldown.
		assertEquals(0, cooldown());
	}

	@Test
	public void resetDragonCooldownSetsZero() throws Exception {
		// endsWith, because the setdragoncooldown confirmation is printed first in the same
		// output.
		assertTrue(run("setdragoncooldown 5m", "resetdragoncooldown").endsWith(TAG + "Dragon cooldown set to 0.\n"));
		assertTrue(saved().contains("cooldown: 0"));
	}

	@Test
	public void spawnDragonSpawnsOneDragonAboveThePlayerWhileNoneIsAlive() throws Exception {
		// Stub players stand at y 64, so the dragon appears 20 blocks above; success prints only
		// the stub's spawn line, with no message to the player.
		assertEquals("Spawned ENDER_DRAGON at 0.0, 84.0, 0.0 in world_the_end\n", run("as Op spawndragon"));
		// A second spawn is refused while the first dragon is still alive.
		assertEquals("[Op] " + TAG + "The dragon is alive!\n", run("as Op spawndragon"));
		assertTrue(saved().contains("Dragon Alive: true"));
	}

	@Test
	public void spawnDragonRefusesOutsideTheEndAndDuringTheCooldown() throws Exception {
		assertEquals("[Far] " + TAG + "You must be in the end!\n", run("as Far spawndragon"));
		// endsWith, because setdragoncooldown's own confirmation comes first; 2h shows as 2 hours.
		assertTrue(run("setdragoncooldown 2h", "as Op spawndragon").endsWith("[Op] " + TAG + "2 hours left.\n"));
	}

	@Test
	public void forceDragonSpawnsOneAboveOrACountAtThePlayer() throws Exception {
		assertEquals("Spawned ENDER_DRAGON at 0.0, 84.0, 0.0 in world_the_end\n", run("as Op forcedragon"));
		// With a count, the dragons appear at the player's own height of 64, and counting that
		// location text gives the number spawned.
		assertEquals(3, run("as Op forcedragon 3").split("at 0.0, 64.0, 0.0", -1).length - 1);
		assertEquals("[Far] " + TAG + "This command can only be used in the end.\n", run("as Far forcedragon"));
	}

	@Test
	public void forceDragonShowsTheUsageForTwoArgumentsOrANonNumber() throws Exception {
		String usage = "[Op] /forcedragon [count]\n";
		// Two arguments and a non-number are both rejected with the usage.
		assertEquals(usage + usage, run("as Op forcedragon 1 2", "as Op forcedragon x"));
	}

	@Test
	public void ddreloadRestoresAMissingConfigAndReadsTheFile() throws Exception {
		run("setdragoncooldown 5m");
		assertTrue(config.delete());
		// With the file deleted, ddreload must write the default file again before reading it.
		run("ddreload");
		assertEquals("2h", plugin.getConfig().getString("Default Cooldown"));
		// Overwriting the file with only a cooldown shows that ddreload reads the disk and
		// replaces the in-memory value of 300.
		Files.writeString(config.toPath(), "cooldown: 7\n");
		run("ddreload");
		assertEquals(7, cooldown());
	}

	@Test
	public void dragonDeathBroadcastsTheKillerAndSetsTheDefaultCooldown() throws Exception {
		// The stub kill by player name removes the dragon from that player's world and fires the
		// death event with that player as killer.
		String out = run("as Op spawndragon", "kill Op");
		// The broadcast reaches Guest as well as the console; 2 hour(s) comes from the Default
		// Cooldown of 2h.
		assertTrue(out.contains("[Guest] " + TAG + "Op has killed the ender dragon! Cooldown set to 2 hour(s)\n"));
		// 2h becomes 7200 seconds.
		assertEquals(7200, cooldown());
		assertFalse(plugin.getConfig().getBoolean("Dragon Alive"));
		// Killing by world name leaves the killer null, which the message names as Someone; the
		// cooldown is again set to the default.
		assertTrue(run("resetdragoncooldown", "as Op spawndragon", "kill world_the_end").contains("Someone has killed"));
		assertEquals(7200, cooldown());
	}
}
