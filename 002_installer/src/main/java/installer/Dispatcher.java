/*
 * Runs an interactive console installer that asks for database connection details, a music path
 * and optional logging, prints them back for confirmation, then creates five MyISAM tables and
 * writes settings.properties in the working directory. Control runs firstStep, then secondStep,
 * then thirdStep, and answering "n" at confirmation calls firstStep again, so each retry nests one
 * call deeper. The prompt methods store answers in instance fields that secondStep, writeDatabase
 * and writeConfig read later. thirdStep ends the JVM with status 0, and a failure in reading or
 * writing ends it with status 1.
 */
package installer;

import helper.MysqlDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Dispatcher class from which the installer is run
 * 
 */
public class Dispatcher {
	
	/**
	 * Connection answers, passed to MysqlDatabase for table creation and written to the properties
	 * file.
	 */
	private String server;
	private String database;
	private String username;
	private String password;
	private String path;
	/**
	 * Decides whether logpath is asked for, printed and written; logpath stays null if logging was
	 * never chosen.
	 */
	private boolean log;
	private String logpath;
	
	/**
	 * Main method, simply calls other public method to run the installer
	 * @param args
	 */
	public static void main(String[] args) {
		Dispatcher ds = new Dispatcher();
		ds.firstStep();
	}
	
	/**
	 * Initiates the installation of Helios. Requests MySQL info and paths
	 * that Helios Index needs to know of. 
	 */
	public void firstStep() {
		try {
			// This call order is the order of prompts on the console; an IOException in any of
			// them exits with status 1 before anything is confirmed.
			getServername();
			getDatabasename();
			getUsername();
			getPassword();
			getPath();
			getLog();
		} catch (IOException ioe) {
			System.out.println("IO error reading");
			System.exit(1);
		}
		secondStep();
	}
	
	/**
	 * Reads server name
	 * @throws IOException
	 */
	private void getServername() throws IOException {
		System.out.println("Enter the database server [localhost]: ");
		// Each prompt wraps System.in in its own BufferedReader and reads one line.
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		server = br.readLine();
		// An empty line takes the bracketed default, so pressing Enter gives "localhost".
		if(server.equals("")) server = "localhost";
	}
	
	/**
	 * Reads database name
	 * @throws IOException
	 */
	private void getDatabasename() throws IOException {
		System.out.println("Enter the database name [helios]: ");
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		database = br.readLine();
		if(database.equals("")) database = "helios";
	}
	
	/**
	 * Reads MySQL username
	 * @throws IOException
	 */
	private void getUsername() throws IOException {
		System.out.println("Enter the database username [helios]: ");
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		username = br.readLine();
		if(username.equals("")) username = "helios";
	}

	/**
	 * Reads MySQL password
	 * @throws IOException
	 */
	private void getPassword() throws IOException {
		System.out.println("Enter the database password []: ");
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		password = br.readLine();
		// The bracketed default is empty, so an empty answer is kept as it is.
		if(password.equals("")) password = "";
	}
	
	/**
	 * Reads the path of the music folder. (w/ trailing slash).
	 * @throws IOException
	 */
	private void getPath() throws IOException {
		System.out.println("Enter the music path [/var/music/]: ");
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		path = br.readLine();
		if(path.equals("")) path = "/var/music/";
	}
	
	/**
	 * Reads whether a log is desired and, if so, reads the log path.
	 * @throws IOException
	 */
	private void getLog() throws IOException {
		System.out.println("Would you like a log? y/n [y]: ");
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		// Only the exact answer "n" turns logging off; "N", "no" or an empty line all turn it on.
		if(br.readLine().equals("n")) {
			log = false;
		} else {
			log = true;
			System.out.println("Enter the log path [/var/log/helios]: ");
			br = new BufferedReader(new InputStreamReader(System.in));
			logpath = br.readLine();
			if(logpath.equals("")) logpath = "/var/log/helios";
		}
	}
	
	/**
	 * Prints the input parameters and asks for a confirmation before continuing.
	 */
	private void secondStep() {
		System.out.println("You entered the following info:");
		System.out.println("Server: " + server);
		System.out.println("Database: " + database);
		System.out.println("Username: " + username);
		System.out.println("Password: " + password);
		System.out.println("Path: " + path);
		System.out.println("Log: " + log);
		if(log) System.out.println("Logpath: " + logpath);
		System.out.println("Is this correct? y/n [y]: ");
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		try {
			// As with the log prompt, only "n" restarts the prompts and any other answer proceeds.
			if(br.readLine().equals("n")) {
				// Every field is asked for again and overwritten, except logpath, which keeps its
				// earlier value when logging is now declined.
				firstStep();
			} else {
				thirdStep();
			}
		} catch (IOException ioe) {
			System.out.println("IO error reading");
			System.exit(1);
		}
	}
	
	/**
	 * Creates the database tables, writes the configuration file and exits.
	 */
	private void thirdStep() {
		// Tables are created before the config file is written, and the process then exits instead
		// of returning to secondStep.
		writeDatabase();
		writeConfig();
		System.exit(0);
	}
	
	/**
	 * Writes the required tables into the database
	 */
	private void writeDatabase() {
		MysqlDatabase md = new MysqlDatabase(server, database, username, password);
		// IF NOT EXISTS lets the installer run again without touching existing tables or their
		// rows; the UNIQUE key rejects a second album with the same title.
		String query = "CREATE TABLE IF NOT EXISTS `album` (" +
				"`id` int(11) NOT NULL auto_increment," +
				"`title` varchar(256) NOT NULL," +
				"`artist` int(11) NOT NULL," +
				"`folder` int(11) NOT NULL," +
				"PRIMARY KEY  (`id`)," +
				"UNIQUE KEY `title` (`title`)" +
				") ENGINE=MyISAM  DEFAULT CHARSET=utf8;";
		md.execute(query);
		query = "CREATE TABLE IF NOT EXISTS `artist` (" +
				"`id` int(11) NOT NULL auto_increment," +
				"`name` varchar(256) NOT NULL," +
				"PRIMARY KEY  (`id`)," +
				"UNIQUE KEY `name` (`name`)" +
				") ENGINE=MyISAM  DEFAULT CHARSET=utf8;";
		md.execute(query);
		query = "CREATE TABLE IF NOT EXISTS `file` (" +
				"`id` int(11) NOT NULL auto_increment," +
				"`name` text NOT NULL," +
				"`size` int(11) NOT NULL," +
				"`parent` int(11) NOT NULL," +
				"PRIMARY KEY  (`id`)" +
				") ENGINE=MyISAM  DEFAULT CHARSET=utf8;";
		md.execute(query);
		query = "CREATE TABLE IF NOT EXISTS `folder` (" +
				"`id` int(11) NOT NULL auto_increment," +
				"`name` text NOT NULL," +
				"`parent` int(11) NOT NULL," +
				"PRIMARY KEY  (`id`)" +
				") ENGINE=MyISAM  DEFAULT CHARSET=utf8;";
		md.execute(query);
		query = "CREATE TABLE IF NOT EXISTS `track` (" +
				"`id` int(11) NOT NULL auto_increment," +
				"`title` text NOT NULL," +
				"`artist` int(11) NOT NULL," +
				"`album` int(11) NOT NULL," +
				"`file` int(11) NOT NULL," +
				"PRIMARY KEY  (`id`)" +
				") ENGINE=MyISAM  DEFAULT CHARSET=utf8;";
		md.execute(query);
		System.out.println("Database tables created.");
	}
	
	/**
	 * Writes the configuration file for later use by HeliosIndex.
	 */
	private void writeConfig() {
		try {
			File file = new File("settings.properties");
			// Makes sure the file exists so the FileInputStream below does not fail on a first
			// run; it does nothing if the file is already there.
			file.createNewFile();
			Properties p = new Properties();
			FileInputStream in = new FileInputStream("settings.properties");
			// Loading the existing file first keeps any keys this installer does not set.
			p.load(in);
			in.close();
			// put replaces the values of keys that were loaded from an earlier file.
			p.put("path", path);
			String url = MysqlDatabase.url(server, database);
			p.put("dburl", url);
			p.put("dbuser", username);
			p.put("dbpass", password);
			// Stored as the text "true" or "false".
			p.put("logging", log + "");
			// When logging is off, a logpath from a loaded file is left in place.
			if(log) p.put("logpath", logpath);
			// Rewrites the whole file from the merged properties, with the given comment at the
			// top.
			FileOutputStream out = new FileOutputStream("settings.properties");
			p.store(out, "HeliosIndex properties");
			out.close();
			System.out.println("Configuration file written. Now copy it to the same folder as HeliosIndex.jar");
		} catch (Exception e) {
			System.out.println(e);
			System.exit(1);
		}
	}
}
