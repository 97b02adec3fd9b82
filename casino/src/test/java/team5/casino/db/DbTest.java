/*
 * Calls PlayerDB, TableDB, BankDB and DBClear directly against the casino database, each test
 * starting from DBClear, and checks new ids, duplicate names, per-procedure transaction numbers
 * and the db Test program's printed output.
 */
package team5.casino.db;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;

/** The db layer against PostgreSQL (through the SQL Server driver stand-in). */
public class DbTest {
	static final String U = "casino", P = "casino";

	@Before
	public void clear() throws Exception {
		new DBClear(U, P);
	}

	@Test
	public void newPlayerIdStartsAtOneAndAdvances() {
		PlayerDB players = new PlayerDB(U, P);
		// DBClear resets the id counter, so the first id after it is 1.
		assertEquals(1, players.getNewPlayerID());
		assertEquals(2, players.getNewPlayerID());
	}

	@Test
	public void addPlayerIdRules() {
		PlayerDB players = new PlayerDB(U, P);
		assertEquals(1, players.addPlayer(1, 1, "alice"));
		assertEquals("same id and name again", 1, players.addPlayer(1, 2, "alice"));
		// A clash gives -1 rather than an exception.
		assertEquals("name held by another id", -1, players.addPlayer(2, 3, "alice"));
		assertEquals(3, players.addPlayer(3, 4, "o'neil"));
		assertEquals("o'neil", players.getLoginName(3));
	}

	@Test
	public void openGameIsNewPerPlayerAndHoldsThePlayer() {
		TableDB tables = new TableDB(U, P);
		int g1 = tables.getOpenGame(1, 1), g2 = tables.getOpenGame(2, 1);
		assertTrue(g1 > 0 && g2 > 0 && g1 != g2);
		assertArrayEquals(new int[] {1}, tables.getPlayerIDs(g1));
		assertArrayEquals(new int[] {2}, tables.getPlayerIDs(g2));
	}

	@Test
	public void chipTransactionsAreAppliedOncePerProcedure() {
		new PlayerDB(U, P).addPlayer(1, 1, "alice");
		BankDB bank = new BankDB(U, P);
		// The second argument is a transaction number; a repeat of 7 for buyChips leaves the
		// balance at 100.
		assertEquals(100, bank.buyChips(1, 7, 100));
		assertEquals("repeat is applied once", 100, bank.buyChips(1, 7, 100));
		assertEquals(70, bank.subtractChips(1, 8, 30));
		assertEquals(75, bank.addChips(1, 9, 5));
		// Numbers are kept per procedure: 8 was used by subtractChips, yet buyChips with 8 is
		// applied, 75 + 10 = 85.
		assertEquals("same number as a subtractChips", 85, bank.buyChips(1, 8, 10));
		assertEquals("same number as an addChips", 95, bank.buyChips(1, 9, 10));
		assertEquals(95, bank.getChips(1));
	}

	@Test
	public void dbClearEmptiesTablesAndResetsCounter() throws Exception {
		PlayerDB players = new PlayerDB(U, P);
		int id = players.getNewPlayerID();
		players.addPlayer(id, 1, "alice");
		new BankDB(U, P).buyChips(id, 1, 10);
		assertEquals(0, players.getMode(id));
		new DBClear(U, P);
		// -1 once the player's row is gone.
		assertEquals(-1, players.getMode(id));
		assertEquals(-1, new BankDB(U, P).getChips(id));
		assertEquals(1, players.getNewPlayerID());
	}

	@Test
	public void testMainPrintsExpectedIds() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush on, and the old stream is restored in finally even if main throws.
		System.setOut(new PrintStream(buf, true));
		try {
			team5.casino.db.Test.main(new String[] {"casino.properties"});
		} finally {
			System.setOut(old);
		}
		String out = buf.toString();
		assertTrue(out, out.contains("alice's id should be 1, actualID =1"));
		assertTrue(out, out.contains("player 1 is in game3"));
		assertTrue(out, out.contains("player 2 is in game4"));
	}
}
