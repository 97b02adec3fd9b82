package team5.casino;

import java.util.Hashtable;

import team5.base.UnhandledException;
import team5.base.comm.CommException;
import team5.base.comm.InvalidObjectID;
import team5.base.comm.SequenceNumber;
import team5.base.game.Card;
import team5.casino.comm.PlayerProxy;
import team5.casino.db.BankDB;
import team5.casino.db.TableDB;

/**
 * This is an active object that executes in its own thread of control.
 *
 */
class Table implements Runnable
{

  /**
   * Constructor
   */
  Table( TableDB tabledb, BankDB bankdb, int gameid, Players players )
  {
    this.tableDB = tabledb;
    this.bankDB = bankdb;
    this.gameID = gameid;
    this.players = players;
    dealerID = 10000 + gameid;
  }

  static int count = 1;

  private TableDB tableDB;
  private BankDB bankDB;

  private int gameID;
  private int[] playerIDs;

  private Players players;

  public void run()
  {
    boolean status = true;

    playerIDs = tableDB.getPlayerIDs( gameID );
    try
    {
      while ( playerIDs.length > 0 )
      {

        int gameState = bankDB.getState( playerIDs[0] );

        switch ( gameState )
        {
          case 1:
          case 2:
            System.out.println( "\nTI------------------------------------" );
            System.out.println( "\nTI-TABLE#" + gameID + "  STARTS. NO MORE PLAYER ALLOWS" +
              " UNTIL THE GAME ENDS" );
            status = dealerRequestBets();
            //falls through to play the round
          case 3:
            System.out.println( "In Table: case 3" );
            int playerCards[] = tableDB.getPlayerCards( playerIDs[0] );
            if ( (playerCards.length < 2) && status )
              dealerStartGame();
            System.out.println( "Calling distribute cards........." );
            if ( status )
              dealerDistributeCards();
            System.out.println( "Calling ask hit or stay........." );
            try
            {
              if ( status )
                dealerAskHitOrStay();
            }
            catch ( Exception e )
            {
              System.out.println( "\n++++Error in hit or stay +++++\n" );
              status = false;                   // turns incomplete: the round is not settled
              bankDB.setState( playerIDs[0], 2 ); // and bets are asked again
            }

            System.out.println( "dealerWinOrLose ......" );
            if ( status )
              dealerWinOrLose();

            tableDB.resetGame( gameID );
            playerIDs = tableDB.getPlayerIDs( gameID );
            initializeCard();

            break;
        } //end switch
      } //end while
    }
    catch ( Exception e )
    {
      throw new UnhandledException( e );
    }
  } //end run


  /**
   * This method is to determine if each player wins or loses
   */
  private void dealerWinOrLose()
  {
    BankImpl bankObj = null;
    int playerChipBalance = 0;
    int tempChipBalance = 0;
    int playerScore = 0;
    int dealerScore = 0;
    Integer tempAmount = new Integer( 0 );

    try
    {
      for ( int i = 0; (i < playerIDs.length) && (playerIDs[i] > 0); i++ )
      {
        playerScore = getCardValueInHand( playerIDs[i] );
        System.out.println( "TI-Player ID " + playerIDs[i] + " has " + playerScore );

        //Start to communicate with Player Proxy; the dealer draws once, for the first player under 22
        if ( (playerScore <= 21) && (dealerScore == 0) )
        {
          dealerScore = dealerGetTheRemainingCard();
        } //if

        System.out.println( "TI-Dealer hand has " + dealerScore );
        //Start to communcate with Bank Server
        try
        {
          bankObj = new BankImpl( bankDB );
          playerChipBalance = bankObj.getChipBalance( playerIDs[i],
            SequenceNumber.next() );
        }
        catch ( Exception e )
        {
          System.out.println( "Cannot get the chip balance from BankDB." );
        }

        try
        {
          tempAmount = (Integer) (betAmount.get( new Integer( playerIDs[i] ) )); //get bet amount
          System.out.println( "TempAmount is " + tempAmount.intValue() );
          betAmount.remove( new Integer( playerIDs[i] ) ); //remove the stored bet amount.
        }
        catch ( Exception e )
        {
          System.out.println( "Cannot get the betAmount." );
        }


        tempChipBalance = bankObj.getChipBalance( playerIDs[i],
          SequenceNumber.next() );
        System.out.println( "\nBefore deciding: Player ID#" + playerIDs[i] + " balance is " +
          tempChipBalance + " chips." );

        PlayerProxy player;

        if ( (playerScore <= 21) && ((playerScore > dealerScore) || (dealerScore > 21)) )
        {
          System.out.println( "TI-PLAYER ID#" + playerIDs[i] + " WINS" );
          //call player proxy to notify player#player that he/she wins.
          playerChipBalance = playerChipBalance + tempAmount.intValue();
          System.out.println( "The chipbalance is " + playerChipBalance +
            ", tempAmount is " + tempAmount.intValue() );
          //call BankDB to update the chip balance.
          try
          {
            bankObj.addChips( playerIDs[i], SequenceNumber.next(), tempAmount );
          }
          catch ( InvalidObjectID e )
          {
            System.out.println( "TI-Player ID#" + playerIDs[i] + " is invalid." );
          }
          player = players.get( playerIDs[i] );
          player.gameOver( true, playerChipBalance );

        }
        else
        {
          System.out.println( "TI-PLAYER ID#" + playerIDs[i] + " LOSES" );
          //call player proxy to notify player#player that he/she loses.
          playerChipBalance = playerChipBalance - tempAmount.intValue();
          System.out.println( "The chipbalance is " + playerChipBalance +
            ", tempAmount is " + tempAmount.intValue() );
          //call BankDB to update the chip balance.
          try
          {
            bankObj.sellChips( playerIDs[i], SequenceNumber.next(), tempAmount );
          }
          catch ( InvalidObjectID e )
          {
            System.out.println( "TI-Player ID#" + playerIDs[i] + " is invalid." );
          }
          player = players.get( playerIDs[i] );
          player.gameOver( false, playerChipBalance );
        }

        tempChipBalance = bankObj.getChipBalance( playerIDs[i], SequenceNumber.next() );
        System.out.println( "\nTI-Player ID#" + playerIDs[i] + " balance is " +
          tempChipBalance + " chips." );

      } //end for
    }
    catch ( Exception e )
    {
      throw new UnhandledException( e );
    }

    /**
     * Reset the state of the game to be table initialized (2)
     */
    bankDB.setState( playerIDs[0], 2 );
    if ( bankDB.getState( playerIDs[0] ) == 2 )
      System.out.println( "Reset the state of the game" );

  }

  /**
   * Return card value
   */
  private int cardValue( int cardNo )
  {
    int value = 0;

    if ( cardNo < 40 )
    {
      value = (cardNo / 4) + 1;
    }
    else
    {
      value = 10;
    }

    return value;
  }

  /**
   * This method is to get the rest of dealer's cards
   */
  private int dealerGetTheRemainingCard()
  {
    byte cardNo = 0;
    int dealerScore = 0;
    PlayerProxy player;

    try
    {
      dealerScore = getCardValueInHand( dealerID );
      System.out.println( "GetTheRemainingCard: dealerScore is " + dealerScore );
    }
    catch ( Exception e )
    {
      System.out.println( "Cannot getCardValueInHand for dealer." );
    }

    while ( dealerScore < stayBreakPoint )
    {
      cardNo = getRandomCard( dealerID );
      System.out.println( "Dealer gets card ..." );
      Card tempCard = new Card( cardNo );
      System.out.println( "    " + tempCard.getName() );

      for ( int i = 0; (i < playerIDs.length) && (playerIDs[i] > 0); i++ )
      {
        player = players.get( playerIDs[i] );
        try
        {
          player.acceptOthersCard( dealerID, cardNo );
        }
        catch ( CommException e )
        {
          throw new UnhandledException( e );
        }
      }

      try
      {
        dealerScore = getCardValueInHand( dealerID );
        System.out.println( "GetTheRemainingCard: dealerScore is " + dealerScore );
      }
      catch ( Exception e )
      {
        System.out.println( "Cannot getCardValueInHand for dealer." );
      }
    } //end while

    dealerSendHiddenCard();
    return dealerScore;

  }

  /**
   * This method is to send the hidden card of dealer to all players
   */
  void dealerSendHiddenCard()
  {
    int j = 0;
    PlayerProxy player;
    for ( j = 0; (j < playerIDs.length) && (playerIDs[j] > 0); j++ )
    {
      player = players.get( playerIDs[j] );

      if ( dealerHiddenCard == 99 )
      {
        System.out.println( "Hidden card isn't found. Send all cards" );

        for ( int i = 0; i < cardAmount; i++ )
          if ( card[i] == dealerID )
          {
            try
            {
              System.out.println( "Card#" + i );
              player.acceptOthersCard( dealerID, (byte) i );
            }
            catch ( CommException e )
            {
              throw new UnhandledException( e );
            }
          }
      }
      else
      {
        try
        {
          Card tmpCard = new Card( dealerHiddenCard );
          System.out.println( " Send dealer hidden card: " + tmpCard.getName() );
          player.acceptOthersCard( dealerID, dealerHiddenCard );
        }
        catch ( CommException e )
        {
          throw new UnhandledException( e );
        }
      }
    }

  }

  /**
   * This method is to get the card value owned by ID
   */
  private int getCardValueInHand( int ID )
  {
    int score = 0;

    for ( int j = 4; j < cardAmount; j++ )
    {
      if ( card[j] == ID )
      {
        score = score + cardValue( j );
      }
    }

    for ( int j = 0; j < 4; j++ )
    {
      if ( card[j] == ID )
      {
        if ( score <= 10 )
        {
          score = score + 11;
        }
        else
        {
          score++;
        }
      }
    }

    return score;

  }

  /**
   * Now comes the part for dealer
   */

  /**
   * Private function = Ask hit or stay
   */
  private void dealerAskHitOrStay()
  {
    PlayerProxy player;
    boolean over21 = false;
    int choice;
    int noCardsSent = 0;
    int MaxCardAllowance = 5;

    System.out.println( "Inside AskHitOrStay******" );

    for ( int i = 0; (i < playerIDs.length) && (playerIDs[i] > 0); i++ )
    {
      player = players.get( playerIDs[i] );

      int cardCount = noCardsSent;
      over21 = false;

      do
      {
        try
        {

          System.out.println( "Inside AskHitOrStay: before calling player option. Player ID#" + playerIDs[i] + " **********" );

          choice = player.playerOption();

          System.out.println( "Inside AskHitOrStay: after calling player option " );

          if ( choice == 0 ) //hit
          {
            /**
             * Notify other players that player#passiveHandID hits
             */

            byte newCardNo = getRandomCard( playerIDs[i] );
            player.acceptCard( newCardNo );

            System.out.println( "\nTI-Player ID#" + playerIDs[i]
              + " chooses to HIT." );
            System.out.println( "TI-The new card is #" + newCardNo );

            displayDealerCards();

            for ( int k = 0; (k < playerIDs.length) && (playerIDs[k] > 0);
              k++ )
            {
              if ( k != i ) //Don't send to the card acceptor
              {
                PlayerProxy otherPlayer
                  = players.get( playerIDs[k] );
                otherPlayer.acceptOthersCard( playerIDs[i], newCardNo );
              } //if
            } //for

            //Update infomatio in Player and Table
            cardCount++;
          } //if

          //Update number of cards in hand...
          int handValue = getCardValueInHand( playerIDs[i] );

          if ( handValue > 21 )
            over21 = true;

        } //end try
        catch ( CommException e )
        {
          throw new UnhandledException( e );
        }

      }
      while ( (choice == 0) &&
        (cardCount < MaxCardAllowance) &&
        !over21);

      if ( choice == 1 ) //stay
      {
        System.out.println( "TI-Player ID#" + playerIDs[i] +
          " chooses to STAY." );
      }

      if ( cardCount >= MaxCardAllowance )
      {
        System.out.println( "TI-Player ID#" + playerIDs[i] +
          " is forced to STAY because he/she has " +
          cardCount + " cards." );
      }
    } //for loop

  } // end AskHitOrStay


  /**
   * Private function - Dealer distributes cards to player and dealer
   */
  private void dealerDistributeCards()
  {
    PlayerProxy player;
    byte cardNo;
    int noCardsSent = 2;

    /**
     * Distribute to players first
     */
    for ( int i = 0; (i < playerIDs.length) && (playerIDs[i] > 0); i++ )
    {
      System.out.print( "TI-Distribute the cards to player ID#" +
        playerIDs[i] + " : " );

      try
      {

        int playerCards[] = tableDB.getPlayerCards( playerIDs[i] );
        System.out.println( "Inside distributing cards: player ID#" + playerIDs[i] +
          " has " + playerCards.length + " cards." );

        if ( (playerCards.length < noCardsSent) ) //for the 1st time to send
        {

          player = players.get( playerIDs[i] );
          cardNo = getRandomCard( playerIDs[i] );
          player.acceptCard( cardNo );
          tableDB.insertCard( gameID, playerIDs[i], cardNo );

          System.out.print( cardNo + ", " );

          cardNo = getRandomCard( playerIDs[i] );
          player.acceptCard( cardNo );
          tableDB.insertCard( gameID, playerIDs[i], cardNo );

          System.out.println( cardNo );

          //send to other players
          for ( int k = 0; (k < playerIDs.length) && (playerIDs[k] > 0); k++ )
          {
            if ( k != i ) //Don't send to the card acceptor
            {
              PlayerProxy otherPlayer = players.get( playerIDs[k] );
              otherPlayer.acceptOthersCard( playerIDs[i], cardNo );
            }
          }
        } // if < 2 cards

      }
      catch ( Exception e )
      {
        System.out.println( "The player ID#" + playerIDs[i] + " is not ready to play." );
      }
    } //for


    /**
     * Distribute to dealer
     */
    int dealerCards[] = tableDB.getPlayerCards( dealerID );
    if ( dealerCards.length < 2 )
    {
      System.out.print( "TI-Distribute the card to dealer ID#" +
        dealerID + " : " );

      cardNo = getRandomCard( dealerID );
      dealerHiddenCard = cardNo;
      tableDB.insertCard( gameID, dealerID, cardNo );
      cardNo = getRandomCard( dealerID );
      tableDB.insertCard( gameID, dealerID, cardNo );

      displayDealerCards();

      //send to other players
      for ( int i = 0; (i < playerIDs.length) && (playerIDs[i] > 0); i++ )
      {
        player = players.get( playerIDs[i] );
        try
        {
          player.acceptOthersCard( dealerID, cardNo );
        }
        catch ( CommException e )
        {
          throw new UnhandledException( e );
        }
      }

      bankDB.setState( playerIDs[0], 3 );
      if ( bankDB.getState( playerIDs[0] ) == 3 )
        System.out.println( "The state is set to be 3" );

    }
  } //dealerDistributeCards


  /**
   * Display current cards of dealer
   */
  private void displayDealerCards()
  {
    /**
     * Put it on the monitor
     */
    try
    {
      System.out.println( " Dealer now has the following cards ..." );
      for ( int i = 0; i < cardAmount; i++ )
      {
        if ( card[i] == dealerID )
        {
          Card tmpCard = new Card( (byte) i );
          System.out.println( "    : " + tmpCard.getName() );
        } //if
      } //for
    }
    catch ( Exception e )
    {
      System.out.println( "EXCEPTION-DisplayDealerCards: general error" );
    }

  } //end Display Dealer Cards


  /**
   * This private function is used to get a random card
   * and will keep trying until it gets one
   */
  private byte getRandomCard( int playerID )
  {
    boolean Ok = false;
    byte randomNumber;

    do
    {
      double randomFactor = Math.random();

      // Gives us a random number between 0 and 51
      randomNumber = (byte) Math.floor( randomFactor * cardAmount );

      if ( card[randomNumber] == 0 )
      {
        card[randomNumber] = playerID;
        Ok = true;
      } //if
    }
    while ( !Ok );

    return randomNumber;
  } //end getRandomNumber()

  /**
   * dealerstartgame will notify players
   */
  private void dealerStartGame()
  {
    PlayerProxy player;

    //sometime the player may quit here
    playerIDs = tableDB.getPlayerIDs( gameID );

    System.out.println( "TI-Dealer starts the game with " + playerIDs.length + " players." );
    int i = 0;
    while ( (i < playerIDs.length) && (playerIDs[i] > 0) )
    {
      System.out.println( "TI-Start the game for player ID#" + playerIDs[i] );
      player = players.get( playerIDs[i] );
      try
      {
        player.startGame( (byte) playerIDs.length );

        //Increment
        i++;
      }
      catch ( CommException e )
      {
        throw new UnhandledException( e );
      }
    } //end while

  }

  /**
   * dealerRequestBets method is called by the Table to reqest bets from Players.
   */
  private boolean dealerRequestBets()
  {
    int tempBet = -1;
    boolean status = false;
    boolean betMissing = false; //a player neither quit nor placed a valid bet

    for ( int i = 0; (i < playerIDs.length) && (playerIDs[i] > 0); i++ )
    {
      System.out.println( "TI-Currently, there are " + playerIDs.length + " players." );

      PlayerProxy player = players.get( playerIDs[i] );

      try
      {
        System.out.println( "TI-" + i + ") Wait for player ID#" + playerIDs[i] +
          " to place bet" );
        tempBet = player.placeBet();
        System.out.println( "TI-Receive the placeBet from playerID#" + playerIDs[i] );
        if ( tempBet == 0 ) //player doesn't want to participate
        {
          status = false;
          System.out.println( "TI-QUIT: Player placed a 0 bet to QUIT" );
          player.kickOut();
          tableDB.removePlayer( playerIDs[i] );
          players.remove( playerIDs[i] );
        }
        else if ( (tempBet < 0) ||
          (tempBet > new BankImpl( bankDB ).getChipBalance( playerIDs[i], SequenceNumber.next() )) )
        {
          status = false;
          betMissing = true;
          System.out.println( "TI-Cannot place bet of " + tempBet );
        }
        else
        {
          status = true;
          tableDB.setBet( playerIDs[i], tempBet );
          System.out.println( "TI-OK: Bet is " + tempBet );
        }

      }
      catch ( Exception e )
      {
        System.out.println( "TI-Cannot place bet" );
        status = false;
        betMissing = true;
      }

      if ( status )
      {
        try
        {
          betAmount.put( new Integer( playerIDs[i] ), new Integer( tempBet ) ); //store the bet
          status = true;
          tempBet = 0;
        }
        catch ( Exception e )
        {
          System.out.println( "TI-The bet amount cannot be added." );
          status = false;
        }
      }

    } //end of the for player place bet

    /**
     * Set the status of the game according to player ID#. If non-quit players exist, status
     * is 1. Otherwise 0.
     */
    if ( tableDB.getPlayerIDs( gameID ).length > 0 ) //there is at least 1 player playing the game
    {
      tableDB.setStatus( gameID, TableDB.RUNNING );
      System.out.println( "TI-Set status of game#" + gameID + " to be " + tableDB.getStatus( gameID ) );
    }
    else
    {
      tableDB.setStatus( gameID, TableDB.IDLE );
      System.out.println( "TI-TablesImpl: reset status of game#" + gameID + " to be " + tableDB.getStatus( gameID ) );
    }

    return status && !betMissing; //the round is played only when every remaining player bet

  }

  /**
   * This method is used to initialize an array to keep track
   * which player the card belongs to.
   */
  public void initializeCard()
  {

    System.out.println( "TI-New deck is requested." );
    for ( int i = 0; i < cardAmount; i++ )
      card[i] = 0;

  } //initializeCard

  /**
   * Only used for table to read the FloorDB
   */
  public void setCard( int cardID, int ownerID )
  {
    card[cardID] = ownerID;
    System.out.println( "Card ID#" + cardID + " is owned by " + ownerID );
  }

  /**
   * Stores the bet amount of a player
   */
  public void putBetAmount( int playerID, int bet )
  {
    betAmount.put( new Integer( playerID ), new Integer( bet ) );

  }

  private byte dealerHiddenCard = 99;


  private int dealerID;//dealer ID = 10000+gameID

  private Hashtable betAmount = new Hashtable();//store the (playerID, bet) set.

  private int cardAmount = 52;
  private int stayBreakPoint = 16;

  //card map
  private int[] card = new int[cardAmount];
}
