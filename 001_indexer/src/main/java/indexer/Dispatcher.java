/*
 * Entry point: loads settings from the file named by the first argument, or from
 * settings.properties, into the static fields below, then runs the indexing on PATH in the calling
 * thread, since run() is called directly.
 */
package indexer;

import java.io.File;

public class Dispatcher {

	public static String PATH = "c:\\helios\\";
	public static String SQLURL = "jdbc:mysql://localhost:3306/helios";
	public static String SQLUSER = "root";
	public static String SQLPASS = "";
	public static String LOG = "false";
	public static String LOGFILE = "";

	public static void main(String[] args) {
		File src;
		if (args.length > 0)
			src = new File(args[0]);
		else
			src = new File("settings.properties");

		Settings settings = new Settings();
		if (!settings.getSettings(src))
			System.exit(1);
		
		// Logging is on only for the exact string true.
		if(LOG.equals("true"))
		{
			Logger logg = new Logger(new File(LOGFILE));
			logg.writeLine("Settings loaded, indexing started");
			logg.closeLogger();
		}
		
		makeSearchThread();
	}

	private static void makeSearchThread()
	{
		File path = new File(PATH);
		Search search = new Search(path);
		search.run();
	}
}
