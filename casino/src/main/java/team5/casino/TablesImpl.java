package team5.casino;

import java.util.Hashtable;

import team5.base.comm.InvalidObjectID;
import team5.base.comm.InvalidPlayer;
import team5.base.comm.InvalidSequenceNumber;
import team5.base.comm.Player;
import team5.base.comm.TablesPOA;
import team5.base.comm.Verbose;
import team5.casino.comm.PlayerProxy;
import team5.casino.db.BankDB;
import team5.casino.db.FloorDB;
import team5.casino.db.PlayerDB;
import team5.casino.db.TableDB;

/**
 * TablesImpl
 *
 */
public class TablesImpl extends TablesPOA
{
////////////////////////////////////////CONSTRUCTOR///////////////////////////////////

  /**
   * Constructor
   */
  public TablesImpl( FloorDB floorDB, PlayerDB playerDB, TableDB tableDB, BankDB bankDB )
  {
    this.floorDB = floorDB;
    this.playerDB = playerDB;
    this.tableDB = tableDB;
    this.bankDB = bankDB;
    players = new Players();
  }

  //////////////////Implementation of the skeleton class///////////////////

  /**
   * joinTable method is called by Floor when the player tries to join the table.
   * Synchronized: joins of several players share the gameID and tbl fields.
   */
  public synchronized void joinTable( int playerID, int snr, Player player ) throws InvalidObjectID, InvalidSequenceNumber, InvalidPlayer
  {
    int mode = playerDB.getMode( playerID );

    /**
     * In PlayerDB, if the table mode is invalid (-1), it cannot be right.
     * The playerID is not defined in the DB yet.
     */
    if ( mode == -1 )
    {
      throw new InvalidObjectID( playerID );
    }

    /**
     * In playerDB, if the table mode is in table (1), it should be the
     * crashed player who tries to rejoin. We need to recreate a table
     * thread for it.
     */
    else if ( mode == PlayerDB.PLAYING )
    {
      Verbose.println( "TI-joinTable: This playerID is in the table. Rejoin." );

      int gameIDList[] = playerDB.getGameID( playerID );

      Verbose.println( "TI-PlayerID#" + playerID + " rejoins to tableID#" +
        gameIDList[0] );


      //Register the player proxy, and create a new table thread
      players.put( playerID, new PlayerProxy( player ) );
      tbl = new Table( tableDB, bankDB, gameIDList[0], players );
      tablesByID.put( new Integer( playerID ), tbl );
      tablesByID.put( new Integer( 10000 + gameIDList[0] ), tbl ); //the dealer's ID
      new Thread( tbl ).start();
    } //if..table_mode

    /**
     * Otherwise it is a new game
     */
    else
    {
      playerDB.setMode( playerID, PlayerDB.PLAYING ); //set table mode

      gameID = tableDB.getOpenGame( playerID, snr );
      tableDB.setStatus( gameID, TableDB.RUNNING ); //Status ON

      Verbose.println( "TI-Player #" + playerID + " joined game #" + gameID );

      //Register the player proxy
      players.put( playerID, new PlayerProxy( player ) );

      //Create the table thread
      Verbose.println( "TI-Create the tableID#" + gameID );
      tbl = new Table( tableDB, bankDB, gameID, players );
      tablesByID.put( new Integer( playerID ), tbl );
      tablesByID.put( new Integer( 10000 + gameID ), tbl ); //the dealer's ID
      new Thread( tbl ).start();

      bankDB.setState( playerID, 2 );
      System.out.println( "The state is set to be " + bankDB.getState( playerID ) );

    } //else

  } //end joinTable


  /**
   * leaveTable method.
   */
  public void leaveTable( int playerID, int snr ) throws InvalidObjectID, InvalidSequenceNumber
  {
    // Check if the player is really in the table
    if ( playerDB.getMode( playerID ) == -1 )
      throw new InvalidObjectID( playerID );

    //Remove the player from the tableDB, back to idle and registered (state 1)
    tableDB.removePlayer( playerID );
    playerDB.setMode( playerID, PlayerDB.IDLE );
    bankDB.setState( playerID, 1 );

  } //end leaveTable


  /**
   * setPlayerCards sets the card in the table by reading from the
   * FloorDB and playerID
   */
  public void setPlayerCards( int playerID )
  {
    int cards[] = floorDB.getPlayerCards( playerID );

    System.out.println( "TablesImpl:setPlayerCards is called. Player#" + playerID +
      " has " + cards.length + " cards." );

    Table table = (Table) tablesByID.get( new Integer( playerID ) ); //the player's or dealer's table
    for ( int i = 0; i < cards.length; i++ )
    {
      table.setCard( cards[i], playerID );
      System.out.println( "Player#" + playerID + "has card#" + cards[i] );
    }

    /**
     * Set bet amount
     */
    int tempBet = floorDB.getBet( playerID );
    setBetAmount( playerID, tempBet );

  }

  /**
   * setBetAmount sets the bet amount in the table
   */
  public void setBetAmount( int playerID, int bet )
  {
    ((Table) tablesByID.get( new Integer( playerID ) )).putBetAmount( playerID, bet ); //tell the table the bet amount
  }


  /**
   * Return the current table thread for proxy to synchronize
   */
  public Table getCurrentTable()
  {
    return tbl;
  }

////////////////////////////////Variables/////////////////////////////////////


  private FloorDB floorDB;
  private PlayerDB playerDB;
  private TableDB tableDB;
  private BankDB bankDB;

  private int gameID;

  private Players players;

  private Table tbl;
  private Hashtable tablesByID = new Hashtable(); //the Table of each player and dealer ID
} //class
