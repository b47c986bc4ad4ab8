package indexer;

import helper.MysqlDatabase;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class stores the index in the tables that the installer creates: folder,
 * file, artist, album and track.
 * 
 */
public class Db {

	private MysqlDatabase md;

	/**
	 * Constructor, opens the database given in the settings.
	 * 
	 */
	public Db() {
		md = new MysqlDatabase();
	}

	public void emptyFile() throws SQLException {
		md.empty("file");
	}

	public void emptyFolder() throws SQLException {
		md.empty("folder");
	}

	public void emptyTrack() throws SQLException {
		md.empty("track");
	}

	public void emptyArtist() throws SQLException {
		md.empty("artist");
	}

	public void emptyAlbum() throws SQLException {
		md.empty("album");
	}

	public void commitFolder(String name, int parent) throws SQLException {
		md.insert("INSERT INTO `folder` (`name`, `parent`) VALUES (?, ?)",
				name, parent);
	}

	public void commitFile(String name, long size, int parent)
			throws SQLException {
		md.insert("INSERT INTO `file` (`name`, `size`, `parent`) VALUES (?, ?, ?)",
				name, size, parent);
	}

	public void commitTrack(String title, int artist, int album, int file)
			throws SQLException {
		md.insert("INSERT INTO `track` (`title`, `artist`, `album`, `file`) "
				+ "VALUES (?, ?, ?, ?)", title, artist, album, file);
	}

	/**
	 * Adds the artist, unless it is there already.
	 */
	public void commitArtist(String name) throws SQLException {
		md.insert("INSERT IGNORE INTO `artist` (`name`) VALUES (?)", name);
	}

	/**
	 * Adds the album, unless one with this title is there already.
	 */
	public void commitAlbum(String title, int artist, int folder)
			throws SQLException {
		md.insert("INSERT IGNORE INTO `album` (`title`, `artist`, `folder`) "
				+ "VALUES (?, ?, ?)", title, artist, folder);
	}

	/**
	 * @return The id of the newest folder with this name.
	 */
	public int searchLastFolder(String name) throws SQLException {
		return id("SELECT `id` FROM `folder` WHERE `name` = ? ORDER BY `id` DESC LIMIT 1", name);
	}

	/**
	 * @return The id of the newest file with this name.
	 */
	public int getFileID(String name) throws SQLException {
		return id("SELECT `id` FROM `file` WHERE `name` = ? ORDER BY `id` DESC LIMIT 1", name);
	}

	public int getArtistID(String name) throws SQLException {
		return id("SELECT `id` FROM `artist` WHERE `name` = ?", name);
	}

	public int getAlbumID(String title) throws SQLException {
		return id("SELECT `id` FROM `album` WHERE `title` = ?", title);
	}

	/**
	 * @return The id in the first row of the query's result, 0 if it has none.
	 */
	private int id(String query, String value) throws SQLException {
		try (ResultSet rs = md.select(query, value)) {
			return rs.next() ? rs.getInt(1) : 0;
		}
	}

	public void closeDB() {
		md.closeDatabase();
	}
}
