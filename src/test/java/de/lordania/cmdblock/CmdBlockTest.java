/*
 * Plays scripted sessions through the server class and checks the plug-in by searching or counting
 * text in the captured output. The saved file carries blocks from one run to the next: it is
 * deleted before each test, and the restart test reads and rewrites it between starts.
 */
package de.lordania.cmdblock;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/** Types lines into the stand-in server, which loads the plug-in from plugin.yml. */
class CmdBlockTest {

	@BeforeEach
	void noFileLeft() {
		// Otherwise blocks saved by an earlier test would come back on start.
		CmdBlockManager.getConfigFile().delete();
	}

	/** A fresh start in which the op Steve first adds "a" at 1 63 1; gives what the server printed. */
	static String start(String... lines) throws Exception {
		// A new manager, so nothing an earlier run held in memory carries over.
		Main.cbm = new CmdBlockManager();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String input = "op Steve\nlook Steve 1 63 1\nas Steve cmdblock add a\n" + String.join("\n", lines);
		new StandInServer(new PrintStream(out, true, UTF_8)).run(new BufferedReader(new StringReader(input)));
		return out.toString(UTF_8);
	}

	static int count(String out, String s) {
		// Pattern.quote keeps [Steve] from being read as a character class; limit -1 keeps a
		// trailing empty piece, so "a-b-" split on "-" gives three pieces, a count of 2.
		return out.split(java.util.regex.Pattern.quote(s), -1).length - 1;
	}

	@Test
	void helpAndRefusals() throws Exception {
		// A line without as runs from the console; Alex was never opped, and the server grants
		// non-ops nothing.
		String out = start("as Steve cmdblock", "as Steve cmdblock foo", "cmdblock list", "as Alex cmdblock list");
		assertEquals(10, count(out, "[Steve] §7/cmdblock "));
		assertTrue(out.contains("[CONSOLE] Dieser Befehl ist nur fuer Spieler gedacht!"));
		assertTrue(out.contains("[Alex] §e§l>> §7Dafür hast du keine Rechte!"));
	}

	@Test
	void addRunsSayTestFromTheConsole() throws Exception {
		String out = start("click Alex 1 63 1");
		assertTrue(out.contains("[Steve] §e§l>> §7Cmdblock erfolgreicht erstellt!"));
		assertTrue(out.contains("CONSOLE issued server command: /say Test"));
	}

	@Test
	void addRefusesUsedBlockUsedIdMissingIdAndAir() throws Exception {
		// Adds b on a's block, then a at 2 63 2, then no ID, then c at y 64, which is air; only
		// start's add succeeds.
		String out = start("as Steve cmdblock add b", "look Steve 2 63 2", "as Steve cmdblock add a",
				"as Steve cmdblock add", "look Steve 3 64 3", "as Steve cmdblock add c");
		assertTrue(out.contains("Dieser Block beinhaltet schon einen Kommando!"));
		assertTrue(out.contains("Diese ID wird bereits verwendet!"));
		assertTrue(out.contains("[Steve] §7/cmdblock add <ID>"));
		assertTrue(out.contains("Bitte schaue einen Block an!"));
		assertEquals(1, count(out, "erfolgreicht erstellt"));
	}

	@Test
	void setcmdRunsFromTheConsoleWithTheClickersName() throws Exception {
		String out = start("as Steve cmdblock setcmd a give %p% diamond", "click Alex 1 63 1");
		assertTrue(out.contains("Cmd erfolgreich gesetzt!"));
		// %p% becomes the clicker's name; the space before the newline belongs to the command as
		// dispatched.
		assertTrue(out.contains("CONSOLE issued server command: /give Alex diamond \n"));
	}

	@Test
	void setsenderPlayerRunsItUnchangedAsTheClicker() throws Exception {
		String out = start("as Steve cmdblock setsender a Player", "as Steve cmdblock setcmd a spawn %p%",
				"click Alex 1 63 1");
		assertTrue(out.contains("Cmdsender wurde zu Spieler gesetzt!"));
		// With sender Player, %p% is left alone and Alex issues the command himself.
		assertTrue(out.contains("Alex issued server command: /spawn %p% \n"));
	}

	@Test
	void unknownIdsAndSenderWordsAreRefused() throws Exception {
		// Three lines name the unknown x; the last names a real ID with an unknown sender word and
		// gets the usage.
		String out = start("as Steve cmdblock setcmd x say", "as Steve cmdblock setsender x console",
				"as Steve cmdblock remove x", "as Steve cmdblock setsender a nobody");
		assertEquals(3, count(out, "[Steve] §e§l>> §7Diese ID gibts es nicht!"));
		assertTrue(out.contains("[Steve] §7/cmdblock setsender <ID> <Player/Console>"));
	}

	@Test
	void removedAndOtherBlocksRunNothingAndTheIdIsFreeAgain() throws Exception {
		// The first click hits an empty block, the later one a removed block; re-adding a
		// succeeds, so two creations in all.
		String out = start("click Alex 2 63 2", "as Steve cmdblock remove a", "click Alex 1 63 1",
				"as Steve cmdblock add a");
		assertTrue(out.contains("Cmdblock erfolgreicht entfernt!"));
		assertFalse(out.contains("/say Test"));
		assertEquals(2, count(out, "erfolgreicht erstellt"));
	}

	@Test
	void listShowsEachLiveBlock() throws Exception {
		String out = start("look Steve 2 63 2", "as Steve cmdblock add b", "as Steve cmdblock remove b",
				"as Steve cmdblock list");
		assertTrue(out.contains("[Steve] §e- §7a §eworld 1.0 63.0 1.0 §7say Test\n"));
		assertFalse(out.contains("§7b "));
	}

	@Test
	void restartBringsBackLiveBlocksOnly() throws Exception {
		// Lowercase player is accepted, as the second run shows; stop ends the session, so the
		// final remove a is never read.
		start("as Steve cmdblock setsender a player", "as Steve cmdblock setcmd a spawn now",
				"look Steve 2 63 2", "as Steve cmdblock add b", "stop", "as Steve cmdblock remove a");
		// Steve again looks at 1 63 1, so c lands on a's freed block.
		String out = start("click Alex 1 63 1", "as Steve cmdblock remove a", "as Steve cmdblock add c",
				"as Steve cmdblock remove b");
		assertTrue(out.contains("Alex issued server command: /spawn now \n"));
		var file = CmdBlockManager.getConfigFile().toPath();
		// a, replaced by c on its block, and b are gone from the file
		assertTrue(Files.readString(file).startsWith("c:"));
		// a block in a world that is not loaded stays in the file
		Files.writeString(file, "g:\n  world: gone\n");
		start("as Steve cmdblock list");
		assertTrue(Files.readString(file).contains("world: gone"));
	}
}
