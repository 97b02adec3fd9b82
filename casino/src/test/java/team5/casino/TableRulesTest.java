/*
 * Drives the dealer in-process: Scripted servants on a local root POA answer bets and hit-or-stay
 * from fixed scripts, while either TablesImpl.joinTable starts a dealer thread or the test thread
 * runs a Table built from database rows. Each Scripted records every finished round with its
 * cards, bet, reported chips and bank balance. checkMoney replays the bets to confirm that the
 * dealer's figure and the database agree, and score recomputes hand totals from card numbers to
 * check the dealer's decisions. The database is cleared before each test.
 */
package team5.casino;

import static org.junit.Assert.*;

import java.sql.*;
import java.util.*;
import java.util.concurrent.*;

import org.junit.*;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import team5.base.comm.*;
import team5.casino.comm.*;
import team5.casino.db.*;
import org.junit.Test;

/** The dealer's rules, through the real TablesImpl and Table, with scripted in-process players. */
public class TableRulesTest {
	static final String U = "casino", P = "casino";
	static ORB orb;
	static POA poa;
	// for the test thread's own reads and writes; each Table and TablesImpl gets its own
	static final PlayerDB playerDB = new PlayerDB(U, P);
	static final TableDB tableDB = new TableDB(U, P);
	static final BankDB bankDB = new BankDB(U, P);

	static class Round {
		List<Integer> mine, dealer;
		boolean won;
		int bet, chips, bank, options;
	}

	/** Answers from a script and records what the dealer sends; never blocks. */
	static class Scripted extends PlayerPOA {
		/**
		 * Bets are handed out in order; once the queue is empty placeBet answers 0, which ends the
		 * player's stay, so a script of n bets means n+1 calls.
		 */
		final Queue<Integer> bets;
		final boolean hit;
		final int id;
		final BankDB bankDB = new BankDB(U, P);
		/**
		 * Written by the dealer's thread and read by the test thread, hence the copy-on-write
		 * list.
		 */
		final List<Round> rounds = new CopyOnWriteArrayList<>();
		final CountDownLatch kicked = new CountDownLatch(1);
		/**
		 * Count 0 lets playerOption return at once; a test can put in a shared latch to hold every
		 * player's choice until it counts down.
		 */
		CountDownLatch go = new CountDownLatch(0); // playerOption waits for it
		List<Integer> mine = new ArrayList<>(), dealer = new ArrayList<>();
		int betCalls, bet, options, dealt;

		Scripted(int id, boolean hit, Integer... bets) {
			this.id = id;
			this.hit = hit;
			this.bets = new ArrayDeque<>(Arrays.asList(bets));
		}

		public synchronized int placeBet(int o, int s) {
			betCalls++;
			Integer b = bets.poll();
			return bet = b == null ? 0 : b;
		}

		public synchronized void acceptCard(int o, int s, byte c) {
			dealt++;
			mine.add((int) c);
		}

		public synchronized void acceptOthersCard(int o, int s, int who, byte c) {
			dealt++;
			// Only cards sent for an id of 10000 or more count as the dealer's, matching the 10000
			// + game id the tests deal to.
			if (who >= 10000) dealer.add((int) c);
		}

		public synchronized void startGame(int o, int s, byte n) {}

		public synchronized int playerOption(int o, int s) {
			try {
				go.await();
			} catch (InterruptedException e) {}
			options++;
			// 0 answers hit and 1 answers stay.
			return hit ? 0 : 1;
		}

		public synchronized void gameOver(int o, int s, boolean won, int chips) {
			Round r = new Round();
			r.mine = mine; r.dealer = dealer; r.won = won; r.bet = bet; r.chips = chips;
			// Read from the database at the end of each round, so checkMoney can compare the bank
			// with the chips the dealer reported.
			r.bank = bankDB.getChips(id); r.options = options;
			rounds.add(r);
			// Fresh lists rather than clear(), since the Round just stored keeps the old ones.
			mine = new ArrayList<>(); dealer = new ArrayList<>(); options = 0;
		}

		public void kickOut(int o, int s) {
			kicked.countDown();
		}
	}

	@BeforeClass
	public static void startOrb() throws Exception {
		orb = ORB.init(new String[0], new Properties());
		poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
		// Until the POA manager is active, requests from the dealer to the servants are not
		// served.
		poa.the_POAManager().activate();
	}

	@AfterClass
	public static void stopOrb() {
		if (orb != null) orb.destroy();
	}

	@Before
	public void clear() throws Exception {
		new DBClear(U, P);
	}

	/** A registered player with chips. */
	static Scripted player(int chips, boolean hit, Integer... bets) {
		int id = playerDB.getNewPlayerID();
		assertEquals(id, playerDB.addPlayer(id, 1, "p" + id));
		// buyChips returns the new balance, which must equal chips on a fresh account.
		assertEquals(chips, bankDB.buyChips(id, 1, chips));
		return new Scripted(id, hit, bets);
	}

	static Player ref(Scripted s) throws Exception {
		return PlayerHelper.narrow(poa.servant_to_reference(s));
	}

	/** Registers a player with chips, seats it and waits until the dealer has kicked it out. */
	Scripted play(int chips, boolean hit, Integer... bets) throws Exception {
		Scripted s = player(chips, hit, bets);
		new TablesImpl(new FloorDB(U, P), new PlayerDB(U, P), new TableDB(U, P), new BankDB(U, P))
				.joinTable(s.id, SequenceNumber.next(), ref(s));
		assertTrue("kicked out", s.kicked.await(60, TimeUnit.SECONDS));
		// Each scripted bet plus the final 0 that ends the player's stay.
		assertEquals("bets asked", bets.length + 1, s.betCalls);
		// The dealer thread may still be running after kickOut; waits up to 10 s for every
		// Table.run frame to leave the thread stacks before checking the seat.
		for (long end = System.currentTimeMillis() + 10000; dealerRunning();) {
			assertTrue("dealer thread ended", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		assertEquals("left game_players", 0, playerDB.getGameID(s.id).length);
		return s;
	}

	static boolean dealerRunning() {
		// Scans every live thread's stack for a frame of Table.run, whichever thread holds it.
		for (StackTraceElement[] st : Thread.getAllStackTraces().values())
			for (StackTraceElement e : st)
				if (e.getClassName().equals(Table.class.getName()) && e.getMethodName().equals("run")) return true;
		return false;
	}

	static int score(List<Integer> cards) {
		int s = 0, aces = 0;
		for (int c : cards)
			if (c < 4) aces++;
			else s += c < 40 ? c / 4 + 1 : 10;
		// Aces are added after the other cards, each as 11 while the total is still 10 or less:
		// cards 0 and 48 give 10, then 21; two aces and a 9 give 9, 20, 21.
		for (int i = 0; i < aces; i++) s += s <= 10 ? 11 : 1;
		return s;
	}

	/** Every round pays or takes its bet, as the bank shows; returns the rounds. */
	static List<Round> checkMoney(Scripted s, int balance, int n) {
		assertEquals(n, s.rounds.size());
		for (Round r : s.rounds) {
			// Example: from 1000, a win of 10 then a loss of 10 must show 1010, then 1000.
			balance += r.won ? r.bet : -r.bet;
			assertEquals(balance, r.chips);
			assertEquals(balance, r.bank);
		}
		assertEquals(balance, s.bankDB.getChips(s.id));
		return s.rounds;
	}

	@Test
	public void betAboveBalanceIsRefusedAndZeroLeaves() throws Exception {
		Scripted s = play(100, false, 500);
		assertEquals("no round", 0, s.rounds.size());
		assertEquals("no cards", 0, s.dealt);
		assertEquals(0, s.options);
		assertEquals(100, s.bankDB.getChips(s.id));
	}

	@Test
	public void alwaysHitGoesOver21AndLoses() throws Exception {
		Integer[] bets = new Integer[8];
		Arrays.fill(bets, 10);
		Scripted s = play(1000, true, bets);
		for (Round r : checkMoney(s, 1000, bets.length)) {
			// Two cards come first; every option answered with hit adds one more.
			assertEquals("one card per hit", r.mine.size() - 2, r.options);
			int p = score(r.mine);
			// at most five hits: a hand of 7 cards may stay at 21 or less
			assertTrue(r.mine + " = " + p, p > 21 || r.mine.size() == 7);
			if (p > 21) assertFalse("over 21 loses", r.won);
		}
	}

	@Test
	public void alwaysStayDealerDrawsTo16() throws Exception {
		Integer[] bets = new Integer[12];
		Arrays.fill(bets, 10);
		Scripted s = play(1000, false, bets);
		for (Round r : checkMoney(s, 1000, bets.length)) {
			assertEquals(1, r.options);
			assertEquals(2, r.mine.size());
			int p = score(r.mine), d = score(r.dealer);
			assertTrue(p <= 21);
			assertTrue("dealer " + r.dealer + " = " + d, d >= 16);
			// A staying player wins exactly when above the dealer or when the dealer is over 21,
			// so a tie loses.
			assertEquals(r.mine + " vs " + r.dealer, p > d || d > 21, r.won);
		}
	}

	/** A game of its own for first, with the others seated too, for a Table run by the test thread. */
	static Table table(Scripted first, Scripted... others) throws Exception {
		// getOpenGame opens a new game with first already seated; the others are inserted straight
		// into game_players.
		int game = tableDB.getOpenGame(first.id, 1);
		Players players = new Players();
		players.put(first.id, new PlayerProxy(ref(first)));
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://localhost/casino", U, P);
				PreparedStatement seat = c.prepareStatement("INSERT INTO game_players VALUES (?, ?, 0)")) {
			for (Scripted s : others) {
				seat.setInt(1, game);
				seat.setInt(2, s.id);
				seat.executeUpdate();
				players.put(s.id, new PlayerProxy(ref(s)));
			}
		}
		// Not started: the test calls run() itself, so the round plays on the test thread.
		return new Table(tableDB, bankDB, game, players);
	}

	/** Gives id the cards, in the database and in table (when not null), as a failover leaves them. */
	static void deal(Table table, int game, int id, int... cards) {
		for (int c : cards) {
			tableDB.insertCard(game, id, c);
			// With table null only the database is written.
			if (table != null) table.setCard(c, id);
		}
	}

	@Test
	public void bustedPlayerLosesThoughTheDealerBustedFirst() throws Exception {
		Scripted first = player(1000, false), busted = player(1000, false);
		Table table = table(first, busted);
		int game = playerDB.getGameID(first.id)[0];
		deal(table, game, first.id, 36, 32); // 19
		deal(table, game, busted.id, 37, 38, 28); // 28
		deal(table, game, 10000 + game, 39, 16); // 15: the dealer must draw
		// Cards 0 to 23 are aces to sixes (23/4+1 = 6); 16 is skipped because the dealer already
		// holds it.
		for (int c = 0; c < 24; c++) // aces to sixes are gone, so the dealer's card busts it
			if (c != 16) table.setCard(c, 99999);
		// Round.bet is copied from the bet field, so it is set by hand here, where placeBet is not
		// the source.
		table.putBetAmount(first.id, first.bet = 10);
		table.putBetAmount(busted.id, busted.bet = 10);
		bankDB.setState(first.id, 3);
		table.run();
		assertTrue("dealer busted", score(first.rounds.get(0).dealer) > 21);
		assertTrue(checkMoney(first, 1000, 1).get(0).won);
		assertFalse("over 21 loses", checkMoney(busted, 1000, 1).get(0).won);
	}

	@Test
	public void aBetAboveBalanceHoldsTheRoundForAll() throws Exception {
		Scripted over = player(100, false, 500), valid = player(1000, false, 10);
		bankDB.setState(over.id, 2);
		table(over, valid).run();
		for (Scripted s : List.of(over, valid)) {
			assertEquals("asked again, then left", 2, s.betCalls);
			assertEquals("no cards", 0, s.dealt);
			checkMoney(s, s == over ? 100 : 1000, 0);
		}
	}

	@Test
	public void reseatedPlayersGetTheirOwnCardsAndBets() throws Exception {
		TablesImpl tables = new TablesImpl(new FloorDB(U, P), new PlayerDB(U, P), new TableDB(U, P), new BankDB(U, P));
		CountDownLatch go = new CountDownLatch(1);
		List<Scripted> all = List.of(player(1000, false), player(1000, false));
		for (Scripted s : all) { // each in a game of its own, as a failover leaves them
			int game = tableDB.getOpenGame(s.id, 1);
			deal(null, game, s.id, 0, 48); // 21
			// Consecutive ids from getNewPlayerID differ in parity, so the two dealers hold
			// different card numbers, each 10 + 7 = 17 (36 or 37 with 24 or 25).
			deal(null, game, 10000 + game, 36 + s.id % 2, 24 + s.id % 2); // 17
			tableDB.setBet(s.id, s.bet = 10);
			playerDB.setMode(s.id, PlayerDB.PLAYING);
			bankDB.setState(s.id, 3);
			// Both share one latch, so neither can answer an option before both players' cards are
			// set.
			s.go = go;
			tables.joinTable(s.id, SequenceNumber.next(), ref(s));
		}
		for (Scripted s : all) { // what Floor.activate() does after each join, here after both
			tables.setPlayerCards(s.id);
			// The dealer's cards are set through its id, 10000 + game.
			tables.setPlayerCards(10000 + playerDB.getGameID(s.id)[0]);
		}
		go.countDown();
		for (Scripted s : all) {
			assertTrue("kicked out", s.kicked.await(60, TimeUnit.SECONDS));
			// A won bet of 10 must leave 1010 in both the round and the bank.
			assertTrue("21 beats 17", checkMoney(s, 1000, 1).get(0).won);
		}
	}

	@Test
	public void failedKickOutLeavesNoWatchdogBehind() throws Exception {
		// Id 0 and no database row are enough, since only kickOut is called on this servant.
		Scripted s = new Scripted(0, false) {
			public void kickOut(int o, int n) {
				throw new org.omg.CORBA.NO_PERMISSION();
			}
		};
		try {
			// The NO_PERMISSION thrown by the servant must reach the caller as CommException.
			FTPlayerProxy.getInstance(ref(s)).kickOut();
			fail("kickOut failed");
		} catch (CommException expected) {}
		Thread.sleep(6000); // the proxy's 5 s watchdog would interrupt this
	}
}
