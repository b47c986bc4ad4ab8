/*
 * Copies the path, database and logging keys from a properties file into Dispatcher's static
 * fields, returning false if anything throws.
 */
package indexer;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

public class Settings {
		
public boolean getSettings(File file)
	 {
		    
			try
			{
				Properties p = new Properties();
				FileInputStream in = new FileInputStream(file);
				p.load(in);
				in.close();
			    // Reached only after a full load, so a failed read leaves every field unchanged.
			    Dispatcher.PATH = p.getProperty("path");
				Dispatcher.SQLURL = p.getProperty("dburl");
				Dispatcher.SQLUSER = p.getProperty("dbuser");
				Dispatcher.SQLPASS = p.getProperty("dbpass");
				Dispatcher.LOG = p.getProperty("logging");
				Dispatcher.LOGFILE = p.getProperty("logpath");
			} catch (Exception e) {
				System.out.println(e);
				return false;
			}
			return true;
		}
}
