package team5.player.comm;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;
import org.omg.CORBA.COMM_FAILURE;

import team5.base.comm.Bank;
import team5.casino.CasinoFixture;
import team5.casino.db.DBClear;

/** FTBankProxy against a real naming service and Server, with a reply lost after the bank acted. */
public class FTBankProxyTest {
	@After
	public void stop() {
		CasinoFixture.stopAll();
	}

	/** bank, but each reply of the named call is lost after the bank has acted on it. */
	static Bank loseReply(Bank bank, String call) {
		return (Bank) Proxy.newProxyInstance(Bank.class.getClassLoader(), new Class<?>[] {Bank.class}, (p, m, args) -> {
			try {
				Object result = m.invoke(bank, args);
				if (m.getName().equals(call)) throw new COMM_FAILURE();
				return result;
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}

	@Test
	public void retryAfterALostReplyBuysAndSellsOnce() throws Exception {
		new DBClear("casino", "casino");
		int port = CasinoFixture.freePort();
		CasinoFixture.startNaming(port);
		CasinoFixture.startServer(CasinoFixture.propertiesFile(port));
		Properties props = CasinoFixture.props(port);
		FTFloorProxy.getInstance(props).register("carol");
		FTBankProxy bank = FTBankProxy.getInstance(props);
		bank.remoteBank = loseReply(bank.remoteBank, "buyChips"); // the retry takes a new Bank
		bank.buyChips(100);
		assertEquals("bought once", 100, bank.getChipBalance(0));
		bank.remoteBank = loseReply(bank.remoteBank, "sellChips");
		bank.sellChips(30);
		assertEquals("sold once", 70, bank.getChipBalance(0));
	}
}
