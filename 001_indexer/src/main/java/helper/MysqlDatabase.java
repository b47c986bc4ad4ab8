package helper;

import indexer.Dispatcher;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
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
		openDatabase(Dispatcher.SQLURL, Dispatcher.SQLUSER, Dispatcher.SQLPASS);
	}

	/**
	 * Constructor for a database given by its parts, as the installer asks for
	 * them.
	 * 
	 */
	public MysqlDatabase(String server, String database, String username,
			String password) {
		openDatabase(url(server, database), username, password);
	}

	/**
	 * @return The JDBC URL of the database on this server.
	 */
	public static String url(String server, String database) {
		return "jdbc:mysql://" + server + ":3306/" + database;
	}

	/**
	 * Opens the database connection.
	 * 
	 */
	private void openDatabase(String url, String user, String password) {
		if (stmt == null) {
			try {
				// Register the JDBC driver for MySQL.
				Class.forName("com.mysql.jdbc.Driver");
				Connection con = DriverManager.getConnection(url, user, password);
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
	 * @param values
	 *            The values of the query's parameters, in order.
	 * @return The result of the query as a ResultSet.
	 * @throws SQLException
	 *             Gets thrown if there is an SQL exception.
	 */
	public ResultSet select(String command, Object... values) throws SQLException {
		PreparedStatement ps = prepare(command, values);
		ps.closeOnCompletion();
		return ps.executeQuery();
	}

	/**
	 * Performs an insert on the opened connection.
	 * 
	 * @param command
	 *            The query
	 * @param values
	 *            The values of the query's parameters, in order.
	 * @throws SQLException
	 *             Gets thrown if there is an SQL exception.
	 */
	public void insert(String command, Object... values) throws SQLException {
		try (PreparedStatement ps = prepare(command, values)) {
			ps.executeUpdate();
		}
	}

	private PreparedStatement prepare(String command, Object[] values)
			throws SQLException {
		PreparedStatement ps = stmt.getConnection().prepareStatement(command);
		for (int i = 0; i < values.length; i++)
			ps.setObject(i + 1, values[i]);
		return ps;
	}

	/**
	 * Executes a statement, such as CREATE TABLE, on the opened connection.
	 * 
	 * @param command
	 *            The statement.
	 */
	public void execute(String command) {
		try {
			stmt.execute(command);
		} catch (SQLException e) {
			e.printStackTrace();
		}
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
				Connection con = stmt.getConnection();
				stmt.close();
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
	}

}
