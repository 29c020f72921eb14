/*
 * Tests the plug-in end to end on a fresh server per test. Each test deletes the data-folder
 * config, captures standard output in a buffer and starts a server with Steve and Alex online. It
 * then feeds console lines or scheduler ticks and compares the printed lines with the expected
 * messages. Every sender prints "NAME: message", so the captured lines record what each sender
 * received, and restoreOut returns the console after each test.
 */
package me.lorbeto.com;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plug-in on the stand-in server, as typed lines, and reads what each sender was sent. */
class MainTest {

	private static final Path CONFIG = Path.of("plugins/STell/config.yml");
	private final PrintStream console = System.out;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void firstStart() throws Exception {
		// With no config in the data folder, saveDefaultConfig copies the bundled file, which the
		// first test compares exactly.
		Files.deleteIfExists(CONFIG);
		// Output is redirected before start, so anything printed while enabling goes to the buffer
		// and not the console.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
		start();
	}

	@AfterEach
	void restoreOut() {
		System.setOut(console);
	}

	/** Loads the plug-in from the class path as the server loads a jar, and lets Steve and Alex join. */
	private void start() throws Exception {
		server = new Server();
		server.load(getClass().getClassLoader());
		server.run("join Steve");
		server.run("join Alex");
	}

	/** Runs one console line and gives the lines it printed. */
	private List<String> type(String line) {
		out.reset();
		server.run(line);
		return out.toString(StandardCharsets.UTF_8).lines().toList();
	}

	/**
	 * Clears the buffer and advances the scheduler count ticks, so the result holds only what
	 * scheduled tasks sent during them.
	 */
	private List<String> ticks(int count) {
		out.reset();
		for (int i = 0; i < count; i++) {
			Bukkit.getScheduler().tick();
		}
		return out.toString(StandardCharsets.UTF_8).lines().toList();
	}

	@Test
	void configIsWrittenOnFirstStartAndEditsAreKept() throws Exception {
		assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), StandardCharsets.UTF_8), Files.readString(CONFIG));
		Files.writeString(CONFIG, Files.readString(CONFIG).replace("não está online", "saiu"));
		// A second start reads the edited file, showing the copy was not overwritten; Bob is not
		// online, so the edited text is shown.
		start();
		assertEquals(List.of("Steve: §cEsse jogador saiu."), type("Steve /tell Bob oi"));
	}

	@Test
	void privateMessageReachesBothAndIsNotCarriedOver() {
		type("op Steve");
		assertEquals(List.of("Steve: §7Você para §fAlex§7: §fhi there ", "Alex: §7De §fSteve§7: §fhi there "), type("Steve /tell Alex hi there"));
		// The expected line holds only bye, so the text of the first message must not be carried
		// into the second.
		assertEquals(List.of("Steve: §7Você para §fAlex§7: §fbye ", "Alex: §7De §fSteve§7: §fbye "), type("Steve /tell Alex bye"));
	}

	@Test
	void eachAliasAnswersWithItsOwnUsage() {
		type("op Steve");
		for (String alias : List.of("tell", "t", "msg", "m", "whisper", "w")) {
			// Each usage line names the alias as typed, since the server passes the typed label.
			assertEquals(List.of("Steve: §cUse: /" + alias + " <jogador> <mensagem>"), type("Steve /" + alias));
		}
	}

	@Test
	void errorsAnswerWithTheirTexts() {
		type("op Steve");
		assertEquals(List.of("Steve: §cEscreva a mensagem depois do nome do jogador."), type("Steve /msg Alex"));
		assertEquals(List.of("Steve: §cEsse jogador não está online."), type("Steve /msg Bob oi"));
		// A line starting with a slash runs as the console, which is not a player.
		assertEquals(List.of("CONSOLE: §cSó jogadores podem enviar mensagens privadas."), type("/tell Alex oi"));
	}

	@Test
	void cooldownBlocksUntilItEndsExceptForOps() {
		// Steve is not op here, so this send starts his cooldown.
		type("Steve /tell Alex oi");
		ticks(1);
		// One tick after the send, 2 seconds remain; after 39 silent ticks, the notice comes on
		// the 41st tick after the send.
		assertEquals(List.of("Steve: §cAguarde para enviar outra mensagem. Segundos restantes: §f2"), type("Steve /m Alex de novo"));
		assertEquals(List.of(), ticks(39));
		assertEquals(List.of("Steve: §aVocê já pode enviar outra mensagem."), ticks(1));
		assertEquals(2, type("Steve /m Alex de novo").size());
		type("op Alex");
		type("Alex /w Steve a");
		// Alex is op, so a second message with no ticks in between still gives both lines.
		assertEquals(2, type("Alex /w Steve b").size());
	}
}
