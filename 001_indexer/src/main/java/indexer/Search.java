package indexer;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

/**
 * This class should be called to start the indexing process. This will be done
 * by implementing the run-function and calling the run-function of this class.
 * 
 */
public class Search extends Thread {

	private File path;
	private Db db;
	private Tag tag;
	private Logger logg;

	/**
	 * Constructor for the Search class.
	 * 
	 * @param path
	 *            The path where indexing should start from.
	 */
	public Search(File path) {
		this.path = path;
		db = new Db();
		tag = new Tag();
	}

	/**
	 * The run-function of the Search class. This method calls all functions the
	 * need to be done to create the index file.
	 */
	@Override
	public void run() {
		try {
			//Empty the old index

			if(Dispatcher.LOG.equals("true"))
			{
				logg = new Logger(new File(Dispatcher.LOGFILE));
				logg.writeLine("Emptying current database");
			}	
			db.emptyFile();
			db.emptyFolder();
			db.emptyTrack();
			db.emptyArtist();
			db.emptyAlbum();
			//Write new index
			if(Dispatcher.LOG.equals("true"))
			{
				logg.writeLine("Settings loaded, indexing started");
			}
			db.commitFolder(path.getName(), 0);
			getIndex(path, 1);

			if(Dispatcher.LOG.equals("true"))
			{
				logg.writeLine("Indexing done, closing database");
			}
			db.closeDB();
			if(Dispatcher.LOG.equals("true"))
			{
				logg.writeLine("Exiting");
				logg.closeLogger();
			}
		} catch (IOException e) {
			db.closeDB();
			if (logg != null)
				logg.closeLogger();
			e.printStackTrace();
		} catch (SQLException e) {
			db.closeDB();
			if (logg != null)
				logg.closeLogger();
			e.printStackTrace();
		}
	}

	/**
	 * The main function that reads out the locations of all files that should
	 * be added to the database. It reads out in a recursive manner, so it will
	 * always start by with a directory and calls itself when another directory
	 * is encountered.
	 * 
	 * @param path
	 *            The folder that is currently read out.
	 * @param folderID
	 *            The ID of the folder that is currently read out.
	 * @throws IOException
	 *             In case of IO errors.
	 * @throws SQLException
	 *             In case of SQL errors.
	 */
	private void getIndex(File path, int folderID) throws IOException,
			SQLException {
		if (path == null || !path.exists() || !path.isDirectory() || !path.canRead()) {
			System.out
					.println("The source folder is not correct: it is either empty, doesn't exist or the access rights are not properly configured.");
			System.exit(0);
		}
		for (File aFile : path.listFiles()) {
			if (aFile.canRead()) {
				if (aFile.isDirectory()) {
					if(Dispatcher.LOG.equals("true"))
					{
						logg.writeLine("folder: " + aFile.getName());
					}
					db.commitFolder(aFile.getName(), folderID);
					getIndex(aFile, db.searchLastFolder(aFile.getName()));
				} else {
					if(Dispatcher.LOG.equals("true"))
					{
						logg.writeLine("file: " + aFile.getName());
					}
					if (aFile.getName().length() > 3) {
						if (aFile
								.getName()
								.substring(aFile.getName().length() - 3,
										aFile.getName().length()).equalsIgnoreCase("mp3")) {
							String artist = tag.getArtist(aFile);
							String track = tag.getTrack(aFile);
							String album = tag.getAlbum(aFile);
	
							db.commitFile(aFile.getName(), aFile.length(),folderID);
							
							db.commitArtist(artist);
							db.commitAlbum(album, db.getArtistID(artist), db
									.searchLastFolder(aFile.getParentFile()
											.getName()));
							db.commitTrack(track, db.getArtistID(artist),
									db.getAlbumID(album), db.getFileID(aFile
											.getName()));
						}
					}
				}
			}
		}
	}
}
