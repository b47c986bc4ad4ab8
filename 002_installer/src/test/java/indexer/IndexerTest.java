/*
 * Checks the indexer end to end against the MySQL test database. A class-level setup runs the
 * installer once in a child JVM to create the tables. Each test then writes its own settings file
 * and either calls the indexer in-process or starts it as a child JVM through InstallerTest.run.
 * The main test builds a small folder tree of fake MP3 files and compares the folder, file,
 * artist, album and track rows, joined back to names, with fixed expected lists. All tests share
 * one temporary folder, which also holds the log file.
 */
package indexer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import installer.InstallerTest;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mpatric.mp3agic.ID3v1Tag;
import com.mpatric.mp3agic.ID3v24Tag;

/**
 * Runs the indexer on a small music folder; the tables come from the installer.
 */
public class IndexerTest {

	/**
	 * Temporary folder shared by every test: it is the child JVMs' working folder and holds the
	 * settings files and the log.
	 */
	private static File dir;

	@BeforeClass
	public static void createTables() throws Exception {
		dir = Files.createTempDirectory("indexer").toFile();
		String out = InstallerTest.run(dir, List.of("installer.Dispatcher"), "localhost",
				"helios_test", "helios", "", "", "n", "y");
		// run appends the child's exit status last, so the suffix "exit 0" means the installer
		// ended with status 0, and the whole output becomes the failure message.
		assertTrue(out, out.endsWith("exit 0"));
	}

	private static File settings(String name, File music, boolean log) throws Exception {
		Properties p = new Properties();
		p.put("path", music.getPath());
		p.put("dburl", InstallerTest.URL);
		p.put("dbuser", "helios");
		p.put("dbpass", "");
		// Concatenating with "" stores the flag as the text "true" or "false".
		p.put("logging", log + "");
		p.put("logpath", new File(dir, "index.log").getPath());
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			p.store(out, null);
		}
		return file;
	}

	private static void mp3(File folder, String name, byte[] start, byte[] end) throws Exception {
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
			out.write(start);
			// Each file is start, then 200 zero bytes, then end. A file with no tags is therefore
			// 200 bytes, and one with a 128-byte ID3v1 tag at its end is 200 + 128 = 328 bytes.
			out.write(new byte[200]);
			out.write(end);
		}
	}

	private static byte[] id3v2(String artist, String album, String title) throws Exception {
		ID3v24Tag tag = new ID3v24Tag();
		tag.setArtist(artist);
		tag.setAlbum(album);
		tag.setTitle(title);
		return tag.toBytes();
	}

	private static List<String> rows(Connection con, String query) throws Exception {
		List<String> rows = new ArrayList<String>();
		ResultSet rs = con.createStatement().executeQuery(query);
		while (rs.next()) {
			String row = rs.getString(1);
			// Columns are joined with "|". A SQL NULL comes back from getString as null and is
			// concatenated as the text "null", as in "music|null" for the root folder, which has
			// no parent row.
			for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++)
				row += "|" + rs.getString(i);
			rows.add(row);
		}
		return rows;
	}

	@Test
	public void indexesFoldersFilesAndTags() throws Exception {
		File music = new File(dir, "music");
		File rock = new File(music, "rock"), misc = new File(music, "misc");
		mp3(rock, "one.mp3", id3v2("The Band", "First", "One"), new byte[0]);
		mp3(rock, "Don't Stop.mp3", id3v2("The Band", "First", "Don't Stop"), new byte[0]);
		ID3v1Tag v1 = new ID3v1Tag();
		v1.setArtist("Old Singer");
		v1.setAlbum("Oldies");
		v1.setTitle("Old Song");
		mp3(misc, "old.mp3", new byte[0], v1.toBytes());
		mp3(misc, "none.mp3", new byte[0], new byte[0]);
		// Not an MP3 name, and the expected file list below has no row for it.
		mp3(misc, "cover.jpg", new byte[0], new byte[0]);

		Dispatcher.main(new String[] { settings("index.properties", music, true).getPath() });

		try (Connection con = InstallerTest.connect()) {
			assertEquals(List.of("misc|music", "music|null", "rock|music"), rows(con,
					"SELECT c.name, p.name FROM folder c LEFT JOIN folder p ON c.parent = p.id"
							+ " ORDER BY c.name"));
			// The size of an ID3v2 file depends on its encoded tag, so it is read from disk rather
			// than fixed. none.mp3 (200) and old.mp3 (328) follow from mp3.
			assertEquals(List.of("Don't Stop.mp3|" + new File(rock, "Don't Stop.mp3").length() + "|rock", "none.mp3|200|misc",
					"old.mp3|328|misc", "one.mp3|" + new File(rock, "one.mp3").length() + "|rock"),
					rows(con, "SELECT f.name, f.size, p.name FROM file f"
							+ " JOIN folder p ON f.parent = p.id ORDER BY f.name"));
			// none.mp3 has no tag, so its artist, album and title are empty strings. This gives
			// the empty artist name, the "||misc" album and the "none.mp3|||" track.
			assertEquals(List.of("", "Old Singer", "The Band"),
					rows(con, "SELECT name FROM artist ORDER BY name"));
			assertEquals(List.of("||misc", "First|The Band|rock", "Oldies|Old Singer|misc"),
					rows(con, "SELECT al.title, a.name, f.name FROM album al JOIN artist a ON"
							+ " al.artist = a.id JOIN folder f ON al.folder = f.id ORDER BY al.title"));
			assertEquals(List.of("Don't Stop.mp3|Don't Stop|The Band|First", "none.mp3|||",
					"old.mp3|Old Song|Old Singer|Oldies", "one.mp3|One|The Band|First"),
					rows(con, "SELECT f.name, t.title, a.name, al.title FROM track t"
							+ " JOIN file f ON t.file = f.id JOIN artist a ON t.artist = a.id"
							+ " JOIN album al ON t.album = al.id ORDER BY f.name"));
		}
		String log = new String(Files.readAllBytes(new File(dir, "index.log").toPath()));
		// The file name with an apostrophe must appear intact in the log, and "Exiting" must be
		// logged at the end of the run.
		assertTrue(log, log.contains("file: Don't Stop.mp3") && log.contains("Exiting"));
	}

	@Test
	public void missingSettingsFileEndsWithStatusOne() throws Exception {
		// No such file exists in dir, and the indexer must end with status 1.
		String out = InstallerTest.run(dir, List.of("indexer.Dispatcher", "missing.properties"));
		assertTrue(out, out.endsWith("exit 1"));
	}

	@Test
	public void missingMusicPathPrintsMessage() throws Exception {
		// The music path points to a folder that is never created.
		File settings = settings("nopath.properties", new File(dir, "nothing"), false);
		String out = InstallerTest.run(dir, List.of("indexer.Dispatcher", settings.getPath()));
		assertTrue(out, out.contains("The source folder is not correct"));
	}
}
