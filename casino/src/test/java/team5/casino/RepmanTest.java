package team5.casino;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextPackage.NotFound;

import team5.base.comm.*;
import team5.casino.db.DBClear;
import team5.casino.db.PlayerDB;

/** team5.repman.Repman keeping two replicas on the stand-in hosts ha, hb, hc (stubs/bin/ssh), and its exits. */
public class RepmanTest {
	static final long WAIT = CasinoFixture.TIMEOUT_MS;
	static final String TIMEOUTS = "com.sun.corba.ee.transport.ORBTCPConnectTimeouts";
	static final File BIN = new File(new File("").getAbsoluteFile().getParentFile(), "stubs/bin");
	File tmp, serverProps;
	ORB orb;
	NamingContextExt naming;
	CasinoFixture.Child repman;

	interface Check { boolean ok() throws Exception; }

	/** Two replicas on hosts; guard starts each start command; waits until FloorN (N = primary) is activated. */
	void startRepman(String hosts, String guard, int primary) throws Exception {
		new DBClear("casino", "casino");
		new PlayerDB("casino", "casino").addPlayer(1, 1, "repman"); // activate() prints "Player: 1 ..."
		int port = CasinoFixture.freePort();
		tmp = Files.createTempDirectory("repman").toFile();
		serverProps = CasinoFixture.propertiesFile(port);
		File props = CasinoFixture.propertiesFile(port, "repman.host.list", hosts, "repman.replica.count", "2",
				"repman.start.command", guard + "echo $$ > $HOME/replica.pid; exec java -cp '"
						+ System.getProperty("java.class.path") + "' team5.casino.Server -p " + serverProps + " -f",
				"repman.kill.command", "kill $(cat $HOME/replica.pid)", TIMEOUTS, "20:2000:100:500");
		assertTrue(BIN + "/ssh", new File(BIN, "ssh").canExecute());
		CasinoFixture.startNaming(port);
		repman = CasinoFixture.start(Map.of("PATH", BIN + ":" + System.getenv("PATH"), "TMPDIR", tmp.getPath()),
				"team5.repman.Repman", "-p", props.getPath(), "-s", "500", "-v");
		await("Floor" + primary + " is the new primary");
		// "is the new primary" comes before Repman's activate() call, and a primary killed during
		// that call ends Repman ("Fatal: Could not activate new primary")
		await("Floor" + primary + ".out>Player: 1 ");
		Thread.sleep(500);
		Properties p = CasinoFixture.props(port);
		p.setProperty(TIMEOUTS, "20:2000:100:500");
		orb = ORB.init(new String[0], p);
		naming = CasinoFixture.naming(orb);
	}

	@After
	public void stop() throws Exception {
		if (orb != null) orb.destroy();
		if (repman != null) { // SIGTERM first, so Repman's cleanup runs, with a bound
			repman.process.toHandle().destroy();
			ends(repman);
		}
		CasinoFixture.stopAll();
		if (tmp == null) return;
		for (String h : List.of("ha", "hb", "hc")) // leftover replicas of this test only
			ProcessHandle.of(pid(h)).filter(r -> r.info().commandLine().orElse("").contains(serverProps.getPath()))
					.ifPresent(ProcessHandle::destroyForcibly);
		try (var files = Files.walk(tmp.toPath())) {
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}

	void await(String text) throws Exception {
		assertTrue("no \"" + text + "\" in:\n" + repman.output(), repman.await(text, WAIT));
	}

	void waitFor(String what, Check check) throws Exception {
		for (long end = System.currentTimeMillis() + WAIT;; Thread.sleep(200)) {
			try {
				if (check.ok()) return;
			} catch (Exception e) { /* not yet */ }
			if (System.currentTimeMillis() > end) fail(what + ":\n" + repman.output());
		}
	}

	/** The pid the start command wrote on host, or -1. */
	long pid(String host) {
		try {
			return Long.parseLong(Files.readString(tmp.toPath().resolve("ssh-hosts/" + host + "/replica.pid")).trim());
		} catch (Exception e) {
			return -1;
		}
	}

	static boolean alive(long pid) {
		return ProcessHandle.of(pid).map(ProcessHandle::isAlive).orElse(false);
	}

	/** Whether c ends within WAIT; killed if not. */
	static boolean ends(CasinoFixture.Child c) throws Exception {
		if (c.process.waitFor(WAIT, TimeUnit.MILLISECONDS)) return true;
		c.process.destroyForcibly();
		return false;
	}

	@Test
	public void fatalExitsEnd() throws Exception { // System.exit holding Repman's lock, then its shutdown hook
		CasinoFixture.Child help = CasinoFixture.start("team5.repman.Repman", "-h");
		assertTrue(help.output(), ends(help));
		assertEquals(help.output(), 0, help.process.exitValue());
		repman = CasinoFixture.start("team5.repman.Repman", "-p", "nosuch.properties");
		assertTrue(repman.output(), ends(repman));
		await("Fatal error: Could not find property file nosuch.properties");
	}

	@Test
	public void replicaThatNeverRegistersIsGivenUp() throws Exception {
		int port = CasinoFixture.freePort();
		tmp = Files.createTempDirectory("repman").toFile();
		File props = CasinoFixture.propertiesFile(port, "repman.host.list", "ha", "repman.replica.count", "1",
				"repman.start.command", "false", "repman.kill.command", "true");
		CasinoFixture.startNaming(port);
		repman = CasinoFixture.start(Map.of("PATH", BIN + ":" + System.getenv("PATH"), "TMPDIR", tmp.getPath()),
				"team5.repman.Repman", "-p", props.getPath());
		assertTrue(repman.output(), ends(repman)); // after the 30 s startup timer
		await("Error: Timer expired during startup of 'Floor0'");
		await("Warning: Could not start server on ha");
	}

	@Test
	public void lastHostThatFailsIsNotMadePrimary() throws Exception {
		startRepman("ha hb", "case $HOME in */hb) exit 1;; esac; ", 0); // after hb's 30 s startup timer
		await("Warning: Could not start server on hb");
	}

	@Test
	public void replicaThatCannotRestartOnItsHostIsNotMadePrimary() throws Exception {
		// a second start on hc fails; hc's dead Floor0 must not stay a replica that can become primary
		startRepman("hc hb ha", "case $HOME in */hc) [ -e $HOME/replica.pid ] && exit 1;; esac; ", 1);
		ProcessHandle.of(pid("hc")).get().destroyForcibly();
		await("Warning: Could not start server on hc");
		await("New replica started on ha");
		waitFor("replica on ha", () -> alive(pid("ha")));
		ProcessHandle.of(pid("hb")).get().destroyForcibly();
		await("Floor0.out>Player: 1 "); // the replica on ha took over as primary
		assertFalse(repman.output(), repman.output().contains("Fatal"));
	}

	@Test
	public void failover() throws Exception {
		startRepman("ha hb", "", 1);
		long primary = pid("hb");
		assertTrue(alive(primary) && alive(pid("ha")));
		ProcessHandle.of(primary).get().destroyForcibly();
		await("Failed to ping replica #1");
		await("New replica started on hb");
		waitFor("new replica on hb", () -> pid("hb") != primary && alive(pid("hb")));
		waitFor("Floor answers", () -> {
			Floor floor = FloorHelper.narrow(naming.resolve_str("Floor"));
			floor.ping();
			return floor.getOID() > 0;
		});
		assertTrue(repman.output(), repman.output().contains("Floor0 is the new primary"));
	}

	@Test
	public void cleanup() throws Exception {
		startRepman("ha hb", "", 1);
		long a = pid("ha"), b = pid("hb");
		assertTrue(alive(a) && alive(b));
		repman.process.toHandle().destroy(); // SIGTERM; Process.destroy() would also close its output
		assertTrue(repman.output(), ends(repman));
		await("\ndone.");
		waitFor("replicas stopped", () -> !alive(a) && !alive(b));
		for (String name : List.of("Floor", "Floor0", "Floor1"))
			try {
				naming.resolve_str(name);
				fail(name + " still bound:\n" + repman.output());
			} catch (NotFound expected) {}
		assertEquals("no new replicas", List.of(a, b), List.of(pid("ha"), pid("hb")));
	}
}
