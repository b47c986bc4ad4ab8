package helper;

import indexer.Dispatcher;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This is the class that handles the connection to the database and retrieving
 * of data.
 * 
 */
public class MysqlDatabase {

	private static Statement stmt;

	/**
	 * Constructor
	 * 
	 */
	public MysqlDatabase() {
		openDatabase();
	}

	/**
	 * Opens the database connection.
	 * 
	 */
	private void openDatabase() {
		if (stmt == null) {
			try {
				// Register the JDBC driver for MySQL.
				Class.forName("com.mysql.jdbc.Driver");
				// URL of the database server as given in the settings.
				String url = Dispatcher.SQLURL;
				Connection con = null;
				con = DriverManager.getConnection(url, Dispatcher.SQLUSER,
						Dispatcher.SQLPASS);
				stmt = con.createStatement();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Performs a select on the opened connection.
	 * 
	 * @param command
	 *            The query.
	 * @return The result of the query as a ResultSet.
	 * @throws SQLException
	 *             Gets thrown if there is an SQL exception.
	 */
	public ResultSet select(String command) throws SQLException {
		return stmt.executeQuery(command);
	}

	/**
	 * Performs an insert on the opened connection.
	 * 
	 * @param command
	 *            The query
	 * @throws SQLException
	 *             Gets thrown if there is an SQL exception.
	 */
	public void insert(String command) throws SQLException {
		stmt.executeUpdate(command);
	}

	/**
	 * Empties a table in the database
	 * 
	 * @param table
	 *            The table to be emptied
	 * @throws SQLException
	 *             Gets thrown if there is an SQL exception.
	 */
	public void empty(String table) throws SQLException {
		stmt.execute("TRUNCATE TABLE `" + table + "`");
	}

	/**
	 * Closes connection with the database
	 * 
	 */
	public void closeDatabase() {
		if (stmt != null)
			try {
				stmt.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
	}

}
