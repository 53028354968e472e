/*
 * Keeps win, loss and game counts per side and player kind in an SQLite table through the SQLDroid
 * JDBC driver. The constructor copies a bundled database to the app's data path if none is there,
 * then opens one auto-commit connection shared by all queries. If opening fails the connection
 * stays null: updates are skipped and reads return arrays of nulls. updateStatistic adds a game
 * for both current players, updateEndStatistic adds a win and a loss, and the getters read counts
 * back as strings.
 */
package com.zalveto.game.objects;

import com.zalveto.game.ChapayGame;
import com.zalveto.game.ChapayPlayer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Database {
    private ChapayGame game;
    private String TABLE_NAME = "statistic";
    /**
     * Absolute path under the app's own data directory; it must match the application id.
     */
    private String db_path = "/data/data/com.zalveto.game.chapaev/databases/chapay_stat.sqlite";
    private Connection dbConnection;

    public Database(ChapayGame g) {
        game = g;
        // Copying comes first so the connection opens the bundled file with its table.
        checkDataBase();
        dbConnection = createConnection();
    }

    private Connection createConnection() {
        Connection dbConnection = null;
        try {
            // Loading the class registers the driver with DriverManager, which getConnection
            // needs.
            Class.forName("org.sqldroid.SQLDroidDriver").newInstance();
            dbConnection = DriverManager.getConnection("jdbc:sqldroid:" + db_path);
            // Each update is stored at once; no commit call exists anywhere.
            dbConnection.setAutoCommit(true);
        } catch(InstantiationException ie) {
            // Failures are only logged at debug level and leave the connection null.
            Gdx.app.debug("sql", ie.getMessage());
        } catch(IllegalAccessException iae) {
            Gdx.app.debug("sql", iae.getMessage());
        } catch(ClassNotFoundException cnfe) {
            Gdx.app.debug("sql", cnfe.getMessage());
        } catch(SQLException e) {
            Gdx.app.debug("sql", e.getMessage());
        }
        return dbConnection;
    }

    public void closeConnection() {
    	try {
      if(dbConnection != null)
        dbConnection.close();
    	} catch (Exception e) {
        Gdx.app.debug("sql close", e.getMessage());
    	}
    }

    public String[][] getPlayerStatistic(int type) {
        // Rows are indexed by PlayerID, which must be 0 to 2; columns are victories, failures and
        // total. A player with no row keeps nulls.
        String[][] stat = new String[3][3];
        if(dbConnection != null) {
            try {
                Statement stm = dbConnection.createStatement();
                // Type holds a side; rows for all player kinds of that side are read.
                ResultSet rs = stm.executeQuery("select * from " + TABLE_NAME + " where Type=" + Integer.toString(type));
                while (rs.next()) {
                    int pl = rs.getInt("PlayerID");
                    stat[pl][0] = rs.getString("cnt_vic");
                    stat[pl][1] = rs.getString("cnt_fail");
                    stat[pl][2] = rs.getString("cnt_total");
                }
                rs.close();
                stm.close();
            } catch (SQLException e) {
            	// On an SQL error the array is returned as far as it was filled.
            	e.printStackTrace();
            }
        }
        return stat;
    }

    private void checkDataBase() {
        FileHandle fHandle = new FileHandle(db_path);
        // The copy happens only on first run; later runs keep the stored counts.
        if(!fHandle.exists()) {
            FileHandle fromFile = Gdx.files.internal("data/chapay_stat.sqlite");
            fromFile.copyTo(fHandle);
        }
    }

    public void updateStatistic() {
        ChapayPlayer p1 = game.getPlayerOne();
        ChapayPlayer opp = game.getPlayerOpponent();
        // Type matches the player's side and PlayerId the player's getType value.
        executeUpdate("update " + TABLE_NAME + " set cnt_total=cnt_total+1 where Type=" + Integer.toString(p1.getSide()) + " and PlayerId=" + Integer.toString(p1.getType()));
        executeUpdate("update " + TABLE_NAME + " set cnt_total=cnt_total+1 where Type=" + Integer.toString(opp.getSide()) + " and PlayerId=" + Integer.toString(opp.getType()));
    }

    public void updateEndStatistic(ChapayPlayer win, ChapayPlayer los) {
        // Only meaningful once per finished game; each call adds one more win and loss.
        executeUpdate("update " + TABLE_NAME + " set cnt_vic=cnt_vic+1 where Type=" + Integer.toString(win.getSide()) + " and PlayerId=" + Integer.toString(win.getType()));
        executeUpdate("update " + TABLE_NAME + " set cnt_fail=cnt_fail+1 where Type=" + Integer.toString(los.getSide()) + " and PlayerId=" + Integer.toString(los.getType()));
    }

    /**
     * If several rows match, the last one wins; none leaves all three null.
     */
    public String[] getWinnerStatistic(ChapayPlayer win) {
        String[] stat = new String[3];
        if(dbConnection != null) {
            try {
                Statement stm = dbConnection.createStatement();
                ResultSet rs = stm.executeQuery("select * from " + TABLE_NAME + " where Type=" + Integer.toString(win.getSide()) + " and PlayerId=" + Integer.toString(win.getType()));
                while (rs.next()) {
                    stat[0] = rs.getString("cnt_vic");
                    stat[1] = rs.getString("cnt_fail");
                    stat[2] = rs.getString("cnt_total");
                }
                rs.close();
                stm.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return stat;
    }

    //  PRIVATE ----------------------------------------------------------------
    private void executeUpdate(String sql) {
        // Without a connection, updates are silently skipped, and SQL errors are printed, not
        // thrown.
        if(dbConnection != null) {
            try {
                Statement stm = dbConnection.createStatement();
                stm.executeUpdate(sql);
                stm.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    //  ------------------------------------------------------------------------

}
