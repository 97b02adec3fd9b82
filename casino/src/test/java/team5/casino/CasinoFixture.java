package team5.casino;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

/**
 * Test helpers: child JVMs (naming service, casino server, any main) on the test classpath, with
 * their output kept, a properties file per port, and a client ORB. Call stopAll() when done.
 */
public class CasinoFixture {
	public static final String NAMING = "com.sun.corba.ee.impl.naming.cosnaming.TransientNameServer";
	public static final String SERVER_READY = "Info: Server ready and running";
	public static final long TIMEOUT_MS = 60000;
	private static final List<Child> children = new ArrayList<>();

	/** A child process whose stdout and stderr are collected in out. */
	public static class Child {
		public final Process process;
		public final StringBuilder out = new StringBuilder();

		Child(Process process) {
			this.process = process;
			Thread drain = new Thread(() -> {
				try (Reader in = new InputStreamReader(process.getInputStream())) {
					char[] buf = new char[4096];
					for (int n; (n = in.read(buf)) > 0;)
						synchronized (out) { out.append(buf, 0, n); }
				} catch (Exception e) { /* process gone */ }
			});
			drain.setDaemon(true);
			drain.start();
		}

		public String output() {
			synchronized (out) { return out.toString(); }
		}

		/** Waits until the output contains text; false on timeout or when the process ended without it. */
		public boolean await(String text, long timeoutMs) throws InterruptedException {
			long end = System.currentTimeMillis() + timeoutMs;
			while (!output().contains(text)) {
				if (!process.isAlive() || System.currentTimeMillis() > end) {
					Thread.sleep(200); // let the drain thread catch up
					return output().contains(text);
				}
				Thread.sleep(50);
			}
			return true;
		}

		public void stop() {
			process.destroy();
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				process.destroyForcibly();
			}
		}
	}

	public static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Starts java -cp (this JVM's classpath) mainClass args. */
	public static Child start(String mainClass, String... args) throws Exception {
		return start(Map.of(), mainClass, args);
	}

	/** Like start(mainClass, args), with env added to (or replacing in) the child's environment. */
	public static synchronized Child start(Map<String, String> env, String mainClass, String... args)
			throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), mainClass));
		cmd.addAll(Arrays.asList(args));
		ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
		pb.environment().putAll(env);
		Child c = new Child(pb.start());
		children.add(c);
		return c;
	}

	/** Starts a child and fails unless its output shows ready within TIMEOUT_MS. */
	public static Child startAndAwait(String ready, String mainClass, String... args) throws Exception {
		Child c = start(mainClass, args);
		if (!c.await(ready, TIMEOUT_MS))
			throw new AssertionError(mainClass + " did not print \"" + ready + "\":\n" + c.output());
		return c;
	}

	public static Child startNaming(int port) throws Exception {
		return startAndAwait("Ready.", NAMING, "-ORBInitialPort", "" + port);
	}

	/** Starts team5.casino.Server -p propsFile extraArgs and waits for it to be ready. */
	public static Child startServer(File propsFile, String... extraArgs) throws Exception {
		List<String> args = new ArrayList<>(Arrays.asList("-p", propsFile.getPath()));
		args.addAll(Arrays.asList(extraArgs));
		return startAndAwait(SERVER_READY, "team5.casino.Server", args.toArray(new String[0]));
	}

	/** The ORB and database settings for a naming service on localhost:port. */
	public static Properties props(int port) {
		Properties p = new Properties();
		p.setProperty("org.omg.CORBA.ORBInitialHost", "localhost");
		p.setProperty("org.omg.CORBA.ORBInitialPort", "" + port);
		p.setProperty("database.user", "casino");
		p.setProperty("database.password", "casino");
		return p;
	}

	/** Writes props(port), plus key/value pairs, to a temporary properties file. */
	public static File propertiesFile(int port, String... keyValues) throws Exception {
		Properties p = props(port);
		for (int i = 0; i + 1 < keyValues.length; i += 2) p.setProperty(keyValues[i], keyValues[i + 1]);
		File f = File.createTempFile("casino", ".properties");
		f.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(f)) {
			p.store(out, null);
		}
		return f;
	}

	public static ORB clientOrb(int port) {
		return ORB.init(new String[0], props(port));
	}

	public static NamingContextExt naming(ORB orb) throws Exception {
		return NamingContextExtHelper.narrow(orb.resolve_initial_references("NameService"));
	}

	/** Stops every child started so far, newest first. */
	public static synchronized void stopAll() {
		for (int i = children.size() - 1; i >= 0; i--) children.get(i).stop();
		children.clear();
	}
}
