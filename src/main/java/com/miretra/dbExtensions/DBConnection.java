package com.miretra.dbExtensions;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

/**
 * The database connections shared by the agents of the loaded network.
 */
public class DBConnection
{
	private static Vector connections = new Vector();

	/**
	 * Closes every shared connection; called whenever a network is loaded.
	 */
	public static synchronized void closeAllConnections()
	{
		for (int i = 0; i < connections.size(); i++)
		{
			try
			{
				((Connection)connections.get(i)).close();
			}
			catch (SQLException e)
			{
				// a connection that fails to close is dropped all the same
			}
		}
		connections.clear();
	}
}
