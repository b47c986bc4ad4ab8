package indexer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * This class writes the logging messages to the file specified in the settings
 * of 'settings.properties'. <br />
 * <br />
 * To initialize an instance of this class provide the path of the file. <br />
 * i.e.: String: c:\helios\index.index <br />
 * 	 <br />
 * 	Logger logg = new Logger(logfile); <br />	
 * 	logg.writeLine("Lorem ipsum dolor sit amet"); <br />
 * 	logg.closeLogger(); <br />
 * 
 * 
 */
public class Logger {

	File logfile;
	FileOutputStream fos;

	/**
	 * Initiates the logger with the logfile where to write to.
	 *  
	 * @param log The file to write the current log to.
	 */
	public Logger(File log)
	{
		logfile = log;
		if (!logfile.exists()){
		    try {
				logfile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		}
		if(!logfile.canWrite()) logfile.setWritable(true);
		if(logfile.canWrite())
		{
			try {
				fos = new FileOutputStream(logfile);
				} catch (FileNotFoundException e) {
					System.out.println("Logger");
					e.printStackTrace();
					return;
				}
		}
	}
	
	/**
	 * Write one line of text to the current logfile, and jumps to a new line.
	 * 
	 * @param line The line to write to the logfile.
	 */
	public void writeLine(String line)
	{
		new PrintStream(fos).println(line);
	}
	
	/**
	 * Write text to the current logfile without a line break.
	 * 
	 * @param text The text to write to the logfile.
	 */
	public void writeString(String text)
	{
		new PrintStream(fos).print(text);
	}
	
	/**
	 * Closes the current logfile.
	 */
	public void closeLogger()
	{
		try {
			fos.close();
			} catch (IOException e) {
				System.out.println("Logger");
				e.printStackTrace();
			}
	}
}
