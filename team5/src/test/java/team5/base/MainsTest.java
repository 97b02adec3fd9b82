/*
 * Runs the test mains of Card, CardDeck and Watchdog with System.out sent to a buffer, then checks
 * what they printed. capture swaps in the buffer, runs the main, and waits for an optional marker.
 * It then puts the old stream back in a finally block, so a failing main still leaves System.out
 * restored. names pulls quoted card names out of a printed line, so that the shuffled deck can be
 * compared with the ordered one.
 */
package team5.base;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import team5.base.comm.Watchdog;
import team5.base.game.Card;
import team5.base.game.CardDeck;

/** Runs the test mains of Card, CardDeck and Watchdog and checks what they print. */
public class MainsTest {

	/** Runs main with System.out captured until waitFor is printed (or the timeout passes). */
	static String capture(Runnable main, String waitFor, long timeoutMs) throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush sends each println to buf at once, so the polling loop can see output from
		// other threads while they run.
		System.setOut(new PrintStream(buf, true));
		try {
			main.run();
			long end = System.currentTimeMillis() + timeoutMs;
			// With a null waitFor or a zero timeout the loop ends at once; anything printed after
			// the restore below is not captured.
			while (waitFor != null && !buf.toString().contains(waitFor) && System.currentTimeMillis() < end)
				Thread.sleep(100);
		} finally {
			System.setOut(old);
		}
		return buf.toString();
	}

	static List<String> names(String line) {
		List<String> names = new ArrayList<>();
		Matcher m = Pattern.compile("\"([^\"]+)\"").matcher(line);
		while (m.find()) names.add(m.group(1));
		return names;
	}

	@Test
	public void cardMainPrintsAll52Names() throws Exception {
		String[] lines = capture(() -> Card.main(new String[0]), null, 0).split("\\R");
		assertEquals(52, lines.length);
		assertEquals("Card# 0 = Ace of Clubs", lines[0]);
		assertEquals("Card# 13 = Four of Diamonds", lines[13]);
		assertEquals("Card# 51 = King of Spades", lines[51]);
	}

	@Test
	public void cardDeckMainPrintsOrderedThenShuffledDeck() throws Exception {
		String[] lines = capture(() -> CardDeck.main(new String[0]), null, 0).split("\\R");
		assertEquals("An un-shuffled deck:", lines[0]);
		StringBuilder ordered = new StringBuilder();
		// Each expected name is quoted and followed by two spaces, including after the last one.
		for (byte b = 0; b < 52; b++) ordered.append('"').append(Card.nameOf(b)).append("\"  ");
		assertEquals(ordered.toString(), lines[1]);
		assertEquals("A shuffled deck:", lines[2]);
		List<String> shuffled = names(lines[3]), sorted = names(lines[1]);
		assertEquals(52, shuffled.size());
		// Sorting both lists means the test passes only if the shuffled line holds exactly the
		// same names as the ordered line, in any order.
		Collections.sort(shuffled);
		Collections.sort(sorted);
		assertEquals(sorted, shuffled);
	}

	@Test
	public void disabledWatchdogDoesNotInterrupt() throws Exception {
		Watchdog wd = new Watchdog(Thread.currentThread(), 1L);
		wd.disable();
		// If the one-millisecond watchdog still fired, this sleep would throw InterruptedException
		// and fail the test.
		Thread.sleep(2000); // interrupted, this throws
	}

	@Test
	public void watchdogInterruptsThreadSleepingPastIt() throws Exception {
		String out = capture(() -> Watchdog.main(new String[] {"12"}), "TestDone", 30000);
		int interrupted = out.indexOf("Thread interupted");
		// The interruption message must come before TestDone.
		assertTrue(out, interrupted >= 0 && out.indexOf("TestDone") > interrupted);
	}
}
