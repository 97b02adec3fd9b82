package team5.casino.db;

import com.microsoft.jdbc.sqlserver.SQLServerDriver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * @overview Data connection with JDBC
 */
public class DataConnection {
	// Connection properties stored here
	private String URL = "jdbc:microsoft:sqlserver://db.casino.example:1433";
	private String USERNAME = "tester";
	private String PASSWORD = "<password>";

	/**
	 * Stays null if connectDB is not called or fails.
	 */
	Connection con = null;

	/**
	 * @param u username
	 * @param p password
	 */
	public DataConnection(String u, String p) {
		// Replaces the default credentials. Only URL keeps its built-in value.
		USERNAME = u;
		PASSWORD = p;
	}

	public void connectDB() {

		try {
			// The driver is registered again on every connectDB call.
			DriverManager.registerDriver(new SQLServerDriver());
			this.con = DriverManager.getConnection(URL, USERNAME, PASSWORD);
		} catch (Exception e) {
			// The failure is printed, and con keeps its previous value (null on a first failure).
			System.out.println("***Cannot connect to database with username of " + USERNAME);
		}
	}

	/**
	 * Execute a select query
	 * 
	 * @param sql
	 *            String representing the SQL query
	 * @return ResultSet with the result set returned by the query
	 */
	public ResultSet selectQuery(String sql) {
		ResultSet temp = null;
		// Scroll-insensitive and read-only: the cursor can move in both directions and does
		// not reflect later changes to the data. The rows are copied out, so the Statement and
		// its cursor are closed before returning.
		try (Statement stmt = con.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY)) {
			CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
			rows.populate(stmt.executeQuery(sql));
			temp = rows;
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("Unknown error occurred while executing selectQuery");
		}
		
		// null on any error, including a missing connection. Callers must expect null.
		return temp;
	}

	/**
	 * Execute a update, insert or delete query
	 * 
	 * @param sql
	 *            String representing the SQL query
	 */
	public void modifyQuery(String sql) {
		// Only SQLException is caught. With no connection, a NullPointerException reaches the
		// caller.
		try (Statement temp = con.createStatement()) {
			temp.executeUpdate(sql);
		} catch (SQLException sql1) {
			sql1.printStackTrace();
			System.out.println("Error occured during modifyQuery");
		}
	}

	/**
	 * closes connection
	 * 
	 */
	public void closeConnection() {
		try {
			if (this.con != null) {
				this.con.close();
			}
		} catch (Exception e) {
			System.out.println("Error occured during closeConnection");
		}
	}
}
