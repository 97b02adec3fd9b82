package team5.casino;

import static org.junit.Assert.*;

import java.util.*;
import java.util.concurrent.*;

import org.junit.*;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

import team5.base.comm.*;
import team5.casino.db.*;
import org.junit.Test;

/** The dealer's rules, through the real TablesImpl and Table, with a scripted in-process player. */
public class TableRulesTest {
	static final String U = "casino", P = "casino";
	static ORB orb;
	static POA poa;

	static class Round {
		List<Integer> mine, dealer;
		boolean won;
		int bet, chips, bank, options;
	}

	/** Answers from a script and records what the dealer sends; never blocks. */
	static class Scripted extends PlayerPOA {
		final Queue<Integer> bets;
		final boolean hit;
		final int id;
		final BankDB bankDB = new BankDB(U, P);
		final List<Round> rounds = new CopyOnWriteArrayList<>();
		final CountDownLatch kicked = new CountDownLatch(1);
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
			if (who >= 10000) dealer.add((int) c);
		}

		public synchronized void startGame(int o, int s, byte n) {}

		public synchronized int playerOption(int o, int s) {
			options++;
			return hit ? 0 : 1;
		}

		public synchronized void gameOver(int o, int s, boolean won, int chips) {
			Round r = new Round();
			r.mine = mine; r.dealer = dealer; r.won = won; r.bet = bet; r.chips = chips;
			r.bank = bankDB.getChips(id); r.options = options;
			rounds.add(r);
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

	/** Registers a player with chips, seats it and waits until the dealer has kicked it out. */
	Scripted play(int chips, boolean hit, Integer... bets) throws Exception {
		PlayerDB players = new PlayerDB(U, P);
		int id = players.getNewPlayerID();
		assertEquals(id, players.addPlayer(id, 1, "p" + id));
		assertEquals(chips, new BankDB(U, P).buyChips(id, 1, chips));
		Scripted s = new Scripted(id, hit, bets);
		new TablesImpl(new FloorDB(U, P), players, new TableDB(U, P), new BankDB(U, P))
				.joinTable(id, SequenceNumber.next(), PlayerHelper.narrow(poa.servant_to_reference(s)));
		assertTrue("kicked out", s.kicked.await(60, TimeUnit.SECONDS));
		assertEquals("bets asked", bets.length + 1, s.betCalls);
		for (long end = System.currentTimeMillis() + 10000; dealerRunning();) {
			assertTrue("dealer thread ended", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		assertEquals("left game_players", 0, players.getGameID(id).length);
		return s;
	}

	static boolean dealerRunning() {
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
		for (int i = 0; i < aces; i++) s += s <= 10 ? 11 : 1;
		return s;
	}

	/** Every round pays or takes its bet, as the bank shows; returns the rounds. */
	static List<Round> checkMoney(Scripted s, int balance, int n) {
		assertEquals(n, s.rounds.size());
		for (Round r : s.rounds) {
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
			assertEquals(r.mine + " vs " + r.dealer, p > d || d > 21, r.won);
		}
	}
}
