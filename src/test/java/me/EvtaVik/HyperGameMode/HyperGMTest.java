/*
 * Drives the HyperGameMode plug-in end to end through StandInServer and checks what it printed to
 * a captured System.out and what it left in config.yml. Each test gets a fresh temp folder and a
 * fresh server. start() has to run before type(): it swaps System.out for the buffer, then builds
 * the server, which loads the plug-in from target/classes and enables it. restore() puts
 * System.out back afterwards. Lines of the form "Name: text" run a command as that player, "join",
 * "op" and "perm" set players up, and any other line runs as the console.
 */
package me.EvtaVik.HyperGameMode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.GameMode;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class HyperGMTest
{
	private static final PrintStream STDOUT = System.out;
	/**
	 * The refusal as a player receives it, with § colour codes where the written config.yml holds
	 * & codes.
	 */
	private static final String NOPERMS = "§c§oYou don't have permissions to do that!";

	@TempDir
	Path folder;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private StandInServer server;

	@BeforeEach
	void start() throws Exception
	{
		out.reset();
		// Autoflush and UTF-8 make each println land in the buffer at once with § intact, so
		// out.toString reads it back unchanged.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		// The server is built after System.out is swapped, so the plug-in's enable output is
		// captured; firstStartWritesConfig checks exactly that output.
		server = new StandInServer(new File("target/classes"), folder.toFile());
	}

	@AfterEach
	void restore()
	{
		System.setOut(STDOUT);
	}

	private String type(String... lines)
	{
		// The buffer is cleared first, so the result holds only the output of these lines.
		out.reset();
		for (String line : lines)
		{
			server.line(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private Path config()
	{
		return folder.resolve("plugins/HyperGameMode/config.yml");
	}

	/**
	 * Stops the plug-in, overwrites config.yml in the same temp folder, then runs start() again,
	 * which resets out and enables a new server; the startup output and the file text come back as
	 * one string.
	 */
	private String restartWith(String recreate) throws Exception
	{
		type("stop");
		Files.writeString(config(), "Config:\n  recreateconfig: " + recreate + "\n  noperms: edited\n  noconsole: edited\n");
		start();
		return out.toString(StandardCharsets.UTF_8) + Files.readString(config());
	}

	@Test
	void firstStartWritesConfig() throws Exception
	{
		assertEquals("[HyperGM] Create Config....\n[HyperGM] Config created!\n", out.toString(StandardCharsets.UTF_8));
		String written = Files.readString(config());
		assertTrue(written.contains("recreateconfig: 'false'"));
		assertTrue(written.contains("noperms: '&c&oYou don''t have permissions to do that!'"));
		assertTrue(written.contains("noconsole: '&cThis command can only run by a player!'"));
	}

	@Test
	void laterStartKeepsOrRewritesConfig() throws Exception
	{
		String kept = restartWith("'FALSE'");
		assertTrue(kept.startsWith("[HyperGM] Config loaded.") && kept.contains("noperms: edited"));
		String rewritten = restartWith("'yes'");
		assertTrue(rewritten.contains("recreateconfig: 'false'") && !rewritten.contains("edited"));
	}

	@Test
	void stopDisables()
	{
		assertTrue(type("stop").contains("[HyperGameMode] disabled!"));
	}

	@Test
	void everyLabelSwitchesOwnMode()
	{
		type("join Steve", "op Steve");
		String[] labels = {"gmc", "gms", "gma", "creative", "survival", "adventure"};
		GameMode[] modes = {GameMode.CREATIVE, GameMode.SURVIVAL, GameMode.ADVENTURE};
		// i % 3 pairs each label with its mode: gmc and creative give CREATIVE, gms and survival
		// give SURVIVAL, gma and adventure give ADVENTURE.
		for (int i = 0; i < labels.length; i++)
		{
			String reply = type("Steve: /" + labels[i]);
			assertTrue(reply.contains("You are now in") && !reply.contains("[player]"));
			assertEquals(modes[i % modes.length], server.getPlayer("steve").getGameMode());
		}
		// The loop ends in ADVENTURE, so this second switch is refused; no slash is needed, since
		// dispatch strips a leading one.
		assertTrue(type("Steve: adventure").contains("You are already in Adventure-Mode"));
	}

	@Test
	void switchWithoutPermissionIsRefused()
	{
		assertTrue(type("join Alex", "Alex: gmc").contains(NOPERMS));
		assertEquals(GameMode.SURVIVAL, server.getPlayer("Alex").getGameMode());
	}

	@Test
	void switchOtherPlayerNeedsOthersPermission()
	{
		type("join Steve", "join Alex", "perm Steve hgm.creative");
		assertTrue(type("Steve: gmc Alex").contains(NOPERMS));
		type("perm Steve hgm.creative.others");
		// Lower-case alex still finds Alex, since player lookup ignores case.
		assertTrue(type("Steve: gmc alex").contains("You changed the gamemode of §6§lAlex §bto creative!"));
		assertEquals(GameMode.CREATIVE, server.getPlayer("Alex").getGameMode());
		assertEquals(GameMode.SURVIVAL, server.getPlayer("Steve").getGameMode());
		assertTrue(type("Steve: gmc Bob").contains("This player is not online!"));
	}

	@Test
	void gmcheckTellsMode()
	{
		type("join Steve", "perm Steve hgm.gmcheck");
		assertTrue(type("Steve: gmcheck steve").contains("§bSteve's §6§lgamemode is §6§lsurvival!"));
		assertEquals("[Steve] §6§lNot enought arguments.\n[Steve] §6§lTry: §b/gmcheck [name]\n", type("Steve: gmcheck"));
		assertTrue(type("Steve: gmcheck Bob").contains("That Player is not online."));
	}

	@Test
	void helpPage()
	{
		type("join Steve", "perm Steve hgm.help");
		assertTrue(type("Steve: hgm help").endsWith("§6§l[]----------------------------------------[]\n"));
		assertTrue(type("Steve: hgm").contains("Try: §b/hgm help"));
	}

	@Test
	void versionFromPluginYml()
	{
		type("join Steve", "perm Steve hgm.version");
		assertEquals("[Steve] §6§lHyperGameMode-Version: 1.0\n[Steve] §6§lHyperGameMode for CraftBukkit 1.5\n", type("Steve: hgm v"));
	}

	@Test
	void defaultModeForLaterJoins()
	{
		type("join Steve", "perm Steve hgm.setdefaultgm");
		assertEquals("[Steve] §bDefault Gamemode set to §6§lcreative!\n", type("Steve: hgm default creative"));
		type("join Alex");
		assertEquals(GameMode.CREATIVE, server.getPlayer("Alex").getGameMode());
		assertTrue(type("Steve: hgm default creative").contains("already in §6§lcreative"));
		// Adventure is not a valid default, so the reply is the usage line alone.
		assertEquals("[Steve] /hgm help | v | default <survival|creative>\n", type("Steve: hgm default adventure"));
	}

	@Test
	void consoleIsRefused()
	{
		for (String command : new String[] {"gmc", "gma", "gms", "gmcheck Steve", "hgm help"})
		{
			assertEquals("§cThis command can only run by a player!\n", type(command));
		}
	}
}
