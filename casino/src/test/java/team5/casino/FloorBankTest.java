/*
 * Runs one naming service and one Server for the whole class, found through a free port and a
 * shared properties file, and resolves "Floor" once; each test then calls the remote Floor and
 * Bank with rising sequence numbers, starting from an emptied database.
 */
package team5.casino;

import static org.junit.Assert.*;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;

import team5.base.comm.*;
import team5.casino.db.DBClear;

/** A client against a real Server and naming service. */
public class FloorBankTest {
	static int port;
	static File props;
	static ORB orb;
	static Floor floor;

	@BeforeClass
	public static void startCasino() throws Exception {
		// freePort closes its socket before returning, so the naming service can bind the port;
		// the same port goes into the server's properties and the client ORB.
		port = CasinoFixture.freePort();
		props = CasinoFixture.propertiesFile(port);
		CasinoFixture.startNaming(port);
		CasinoFixture.startServer(props);
		orb = CasinoFixture.clientOrb(port);
		// Needs the server to have bound "Floor" already, which startServer ensures by waiting for
		// its ready line.
		floor = FloorHelper.narrow(CasinoFixture.naming(orb).resolve_str("Floor"));
	}

	@AfterClass
	public static void stopCasino() {
		if (orb != null) orb.destroy();
		CasinoFixture.stopAll();
	}

	@Before
	public void clear() throws Exception {
		// Empties the database under the running server, so a name or id from one test never
		// clashes with another.
		new DBClear("casino", "casino");
	}

	@Test
	public void registerRules() throws Exception {
		int oid = floor.getOID();
		assertTrue(oid > 0);
		assertEquals(oid, floor.register(oid, 1, "alice"));
		try {
			floor.register(floor.getOID(), 1, "alice");
			fail("name held by another id");
		} catch (InvalidObjectID expected) {}
		// A name of exactly 100 characters is accepted; one more character is rejected with
		// InvalidPlayerName.
		String name = "x".repeat(100);
		int oid2 = floor.getOID();
		assertEquals(oid2, floor.register(oid2, 1, name));
		try {
			floor.register(floor.getOID(), 1, name + "x");
			fail("name over 100 characters");
		} catch (InvalidPlayerName expected) {}
	}

	@Test
	public void unknownIdIsRejected() throws Exception {
		try {
			floor.getBank(4242, 1);
			fail("getBank");
		} catch (InvalidObjectID expected) {}
		try {
			floor.getTables(4242, 1);
			fail("getTables");
		} catch (InvalidObjectID expected) {}
	}

	@Test
	public void bankChipsThenCashOutAndUnregister() throws Exception {
		int oid = floor.register(floor.getOID(), 1, "bob");
		Bank bank = floor.getBank(oid, 2);
		bank.buyChips(oid, 3, 50);
		assertEquals(50, bank.getChipBalance(oid, 4));
		try {
			bank.buyChips(oid, 5, -1);
			fail("negative quantity");
		} catch (InvalidQuantity expected) {}
		bank.sellAllChips(oid, 6);
		// After sellAllChips the balance reads -1, not 0.
		assertEquals("bank row removed", -1, bank.getChipBalance(oid, 7));
		floor.unregister(oid, 8);
		try {
			floor.getBank(oid, 9);
			fail("unregistered");
		} catch (InvalidObjectID expected) {}
	}

	@Test
	public void secondServerWithoutForceExits() throws Exception {
		// Same properties file, and so the same naming service, but without -f.
		CasinoFixture.Child second = CasinoFixture.start("team5.casino.Server", "-p", props.getPath());
		assertTrue(second.process.waitFor(CasinoFixture.TIMEOUT_MS, TimeUnit.MILLISECONDS));
		assertEquals(second.output(), 1, second.process.exitValue());
		// The process has ended by now, so await only sleeps 200 ms and checks the collected
		// output.
		assertTrue(second.await("already in the name service", 1000));
	}
}
