/*
 * Tests the installer by running it as a separate Java process, typing answers at its prompts, and
 * then checking the test database and the settings file it leaves behind. Its public members URL,
 * TABLES, connect and run are also used by the indexer tests to reach the same database and to
 * start a main class in a child JVM.
 */
package installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/**
 * Runs the installer as a user does, against the test database that setup-db.sh creates.
 */
public class InstallerTest {

	public static final String URL = "jdbc:mysql://localhost:3306/helios_test";
	/**
	 * Sorted by name, so it can be compared directly with the ORDER BY table_name result.
	 */
	public static final String[] TABLES = { "album", "artist", "file", "folder", "track" };

	public static Connection connect() throws Exception {
		return DriverManager.getConnection(URL, "helios", "");
	}

	/**
	 * Starts a main class with its arguments in a child JVM in the folder dir, answers each
	 * prompt (a line ending in "]: ") with the next answer once it has appeared, and returns
	 * the output and the exit status.
	 */
	public static String run(File dir, List<String> mainAndArgs, String... answerList)
			throws Exception {
		// The child uses this JVM's java executable and class path, so it sees the same classes
		// and JDBC driver as the test.
		List<String> command = new ArrayList<String>(List.of(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path")));
		command.addAll(mainAndArgs);
		List<String> answers = new ArrayList<String>(List.of(answerList));
		// The working folder is dir, so files the child opens by relative name land there.
		// Standard error is merged into the output that is read.
		Process p = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		// Autoflush sends each answer at once instead of leaving it buffered while the child waits
		// for input.
		PrintStream in = new PrintStream(p.getOutputStream(), true);
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream()));
		StringBuilder all = new StringBuilder();
		for (String line; (line = out.readLine()) != null;) {
			all.append(line).append('\n');
			// Answers are used in order. Extra answers are never sent, and a prompt after the list
			// runs out gets none.
			if (line.endsWith("]: ") && !answers.isEmpty())
				in.println(answers.remove(0));
		}
		// readLine returns null only when the child closes its output, so waitFor then returns the
		// exit status, which is appended as "exit N" at the very end.
		all.append("exit ").append(p.waitFor());
		return all.toString();
	}

	@Test
	public void createsTablesAndWritesSettings() throws Exception {
		try (Connection con = connect(); Statement st = con.createStatement()) {
			// Dropping all five tables first means the installer itself must create them.
			for (String table : TABLES)
				st.execute("DROP TABLE IF EXISTS `" + table + "`");
			File dir = Files.createTempDirectory("installer").toFile();
			File settings = new File(dir, "settings.properties");
			Properties p = new Properties();
			// A key that the installer does not set, used to check that the settings file keeps
			// existing entries.
			p.put("extra", "kept");
			try (FileOutputStream out = new FileOutputStream(settings)) {
				p.store(out, null);
			}

			String out = run(dir, List.of("installer.Dispatcher"), "", "", "", "", "", "", "", "n",
					"localhost", "helios_test", "helios", "", "/srv/music/", "n", "y");
			assertTrue(out, out.contains("Database tables created.") && out.endsWith("exit 0"));

			List<String> tables = new ArrayList<String>();
			ResultSet rs = st.executeQuery("SELECT table_name FROM information_schema.tables"
					+ " WHERE table_schema = 'helios_test' ORDER BY table_name");
			while (rs.next())
				tables.add(rs.getString(1));
			// Exactly these five tables must exist in the schema, with none missing and no others.
			assertEquals(List.of(TABLES), tables);

			p = new Properties();
			try (FileInputStream in = new FileInputStream(settings)) {
				p.load(in);
			}
			assertEquals("/srv/music/", p.get("path"));
			assertEquals(URL, p.get("dburl"));
			assertEquals("helios", p.get("dbuser"));
			assertEquals("", p.get("dbpass"));
			assertEquals("false", p.get("logging"));
			assertEquals("kept", p.get("extra"));
		}
	}
}
