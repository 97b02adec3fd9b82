/*
 * Drives PlayerApp through its console: each answer waits for a new occurrence of a prompt in the
 * collected output and writes a line to the child's stdin, and round reads the next unread result
 * line and checks its balance against the bet. Afterwards the database must show the player
 * unregistered and its chips sold.
 */
package team5.player;

import static org.junit.Assert.*;

import java.io.File;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.regex.*;

import org.junit.After;
import org.junit.Test;

import team5.casino.CasinoFixture;
import team5.casino.db.*;

/** PlayerApp as a child process against a real naming service and Server, driven through its prompts. */
public class PlayerAppTest {
	static final String MENU = " Enter a number to select a menu option: ",
			BUY = " Q--How many chips do you want to buy? ",
			BET = " Q-How many chips do you want to bet (0 to QUIT)? ",
			HIT = " Q-Please enter your response <H>it or <S>tay ? :";
	static final Pattern RESULT = Pattern.compile("(You won|you lost) the game and now have (\\d+) chips!");
	static final long STEP = 30000;
	CasinoFixture.Child app;
	final Map<String, Integer> seen = new HashMap<>();
	int results;

	@After
	public void stop() {
		CasinoFixture.stopAll();
	}

	int count(String s) {
		String out = app.output();
		int n = 0;
		// Starts the next search one character on, so overlapping matches count too.
		for (int i = out.indexOf(s); i >= 0; i = out.indexOf(s, i + 1)) n++;
		return n;
	}

	/** True once prompt has appeared more often than it was answered. */
	boolean asked(String prompt) {
		// seen holds how many times each prompt was answered, so an old prompt still in the output
		// does not count again.
		return count(prompt) > seen.getOrDefault(prompt, 0);
	}

	/** Waits for the next unanswered prompt, then writes line. */
	void answer(String prompt, String line) throws Exception {
		for (long end = System.currentTimeMillis() + STEP; !asked(prompt); Thread.sleep(50))
			assertTrue("no prompt " + prompt + ":\n" + app.output(), app.process.isAlive() && System.currentTimeMillis() < end);
		seen.merge(prompt, 1, Integer::sum);
		// Written and flushed at once so the child reads the answer without waiting for more
		// input.
		app.process.getOutputStream().write((line + "\n").getBytes());
		app.process.getOutputStream().flush();
	}

	/** Stays until the round's result; checks and returns the new balance. */
	int round(int balance, int bet) throws Exception {
		answer(BET, "" + bet);
		for (long end = System.currentTimeMillis() + STEP;; Thread.sleep(50)) {
			Matcher m = RESULT.matcher(app.output());
			// Skips the results already consumed: with results at 1 the first match is passed over
			// and the second is checked.
			for (int i = 0; i <= results && m.find(); i++)
				if (i == results) {
					results++;
					int now = Integer.parseInt(m.group(2));
					// Example: balance 250 and bet 100 with "You won" must show 350.
					assertEquals(m.group(), balance + (m.group(1).equals("You won") ? bet : -bet), now);
					return now;
				}
			// Any hit prompt during the round is answered with stay.
			if (asked(HIT)) answer(HIT, "s");
			assertTrue("no result:\n" + app.output(), app.process.isAlive() && System.currentTimeMillis() < end);
		}
	}

	void await(String text) throws Exception {
		assertTrue("no " + text + ":\n" + app.output(), app.await(text, STEP));
	}

	@Test
	public void buyPlayLeaveRejoinAndQuit() throws Exception {
		new DBClear("casino", "casino");
		int port = CasinoFixture.freePort();
		File props = CasinoFixture.propertiesFile(port);
		CasinoFixture.startNaming(port);
		CasinoFixture.startServer(props);
		app = CasinoFixture.start("team5.player.PlayerApp", "-p", props.getPath());
		answer(" Q--Please enter your Player name: ", "alice");
		answer(BUY, "200");
		answer(MENU, "1");
		answer(BUY, "50");
		answer(MENU, "2");
		// 300 exceeds the 200 + 50 bought, so the app refuses it and asks again.
		answer(BET, "300");
		await("You have only 250 chips");
		// Two rounds, the second starting from whatever balance the first left.
		round(round(250, 100), 10);
		answer(BET, "0");
		await("->The DEALER has kicked you out of the game");
		answer(MENU, "2");
		answer(BET, "0");
		answer(MENU, "0");
		await("SUCCESS ->Player shutdown is complete");
		assertTrue(app.process.waitFor(STEP, TimeUnit.MILLISECONDS));
		assertEquals(app.output(), 0, app.process.exitValue());
		// Once after the bet of 0 in the first game and once after rejoining and betting 0 again.
		assertEquals("kicked out twice", 2, count("kicked you out of the game"));

		Matcher m = Pattern.compile("playerID = (\\d+)").matcher(app.output());
		assertTrue(m.find());
		assertEquals("unregistered", 0, new PlayerDB("casino", "casino").getAllPlayerIDs().length);
		// The id is parsed from the app's own output; -1 means the bank row is gone.
		assertEquals("chips sold", -1, new BankDB("casino", "casino").getChips(Integer.parseInt(m.group(1))));
	}
}
