package team5.player;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.util.Vector;

import team5.base.comm.InvalidSequenceNumber;
import team5.base.comm.PlayerPOA;
import team5.base.comm.Verbose;
import team5.base.game.Card;

/**
 *
 * This class is run from the PlayerServerThread object and is the implementation
 * object for the CORBA System.  The PlayerSever is the CORBA object that figures
 * heavily into the communication between Player and Dealer.  With Player server
 * written as an implementation of the Player interface, and a call from the
 * Dealer to the Player server, the Player understands what options are available
 * to ask the dealer
 *
 * @see   team5.player.PlayerServerThread
 *
 */
class PlayerServer extends PlayerPOA
{
    /**
     * Constructor for the PlayerServer Object
     *
     * @param playerSignals The signal object to pass along to the game play thread (just passes to an parent object)
     */
    public PlayerServer(PlayerSignals playerSignals)
    {
        // The same signal object is what kickOut uses to wake the game play thread, so it must be
        // the instance that thread reads from.
        myPlayerSignals = playerSignals;
    }

    /**
     * Method called by the Dealer to prompt a bet from the Player
     * <p>
     * Player receives prompt to place a bet, and displays the prompt to
     * user and prompts for a bet.<br>
     * <ul>
     * <li>All Bets minimum is 10 chips, maximum bet is 25000
     * </ul>
     * <p>
     * Input to this method is Object IdString, and a Sequence Number.
     * When the same Sequence Number as the last call is passed to this
     * method, the internally stored value for the user bet is returned.
     * This technique is used through out the CORBA communication in an
     * effort to ensure that there are no duplicate messages.
     *
     * @param oid  Unique Object ID to verify to the Dealer that this is the same PlayerServer Object instance
     * @param snr  Sequence Number to verify to the Dealer that this is the same PlayerServer Method call
     *
     * @return the bet the player wishes to place, otherwise 0
     */
    public synchronized int placeBet(int oid, int snr)
          throws InvalidSequenceNumber
    {
        // Starts at 0, so if the prompt loop is left through the catch below, a bet of 0 (quit) is
        // reported and stored.
        Integer tmpInteger=new Integer(0);
        boolean valid= false;
        // lastSNR is shared by every Dealer call. A number equal to the one from any previous call
        // is treated as a repeat and returns the stored bet, even if that earlier call was not
        // placeBet. Before any call lastSNR is 0, so a first call with number 0 returns 0 without
        // prompting.
        if(snr==lastSNR)
          return lastBet;
        else
          lastOID=oid;lastSNR=snr;

        // The else covers only the first assignment, but the if branch returns, so both fields are
        // updated for every new sequence number.
        System.out.println("->The DEALER says, 'Place your bet!'");
        try
        {
            // Loops until the entry is 0 (quit) or from 10 to 25000 and not above myBalance.
            // Example: with a balance of 500, an entry of 600 is refused and 500 is accepted.
            do
            {
                System.out.println(" Q-How many chips do you want to bet (0 to QUIT)? ");
                // GetInteger keeps asking until the text parses as an int, so a negative number
                // can get here. It fails the range test and is asked for again.
                tmpInteger=GetInteger();
                if( tmpInteger.intValue()==0)
                {
                    System.out.println(" -Placed 0 bet to QUIT");
                    valid=true;
                }
                else if(tmpInteger.intValue()>=10 && tmpInteger.intValue()<=25000)
                    if (tmpInteger.intValue()>myBalance)
                    {
                        // myBalance comes only from setChips or gameOver, so this limit is
                        // whatever one of those last set.
                        System.out.println(" -Error: You have only " +
                                           myBalance + " chips.");
                        valid=false;
                    }
                    else valid=true;
                else
                {
                    System.out.println(" -Error: This is an invalid bet amount (between 10 and 25000)");
                    valid=false;
                }
            }
            while (!valid);
        }
        catch(NumberFormatException e)
        {
            System.err.println(" -ERROR-placeBet: " + e);
            e.printStackTrace(System.err);
            System.out.println(" -The Player did not place a bet for this game");
        }
        // This line runs both after a valid entry and after the catch above, so a bet is always
        // reported and stored.
        System.out.println(" -You bet " + tmpInteger.intValue() + " chips for this game");
        // Stored so that a repeated sequence number returns this bet without prompting again.
        lastBet=tmpInteger;
        return lastBet;
    }

    /**
     * Method called by the Dealer to pass along a card to the Player that
     * this player will now place in their hand
     * <p>
     * Though this method, the player accepts cards for playing.  All
     * cards get stored in a hand structure (vector) of cards
     * that is displayed for players benefit.
     * <p>
     * Input to this method is Object IdString, and a Sequence Number.
     * When the same Sequence Number as the last call is passed to this
     * method, the card is not added to the player hand (to prevent
     * duplicate cards).  This technique is used through out the CORBA
     * communication in an effort to ensure that there are no duplicate
     * messages.
     *
     * @param oid  Unique Object ID to verify to the Dealer that this is the same PlayerServer Object instance
     * @param snr  Sequence Number to verify to the Dealer that this is the same PlayerServer Method call
     * @param cardID  a byte value representing a card
     */
    public synchronized void acceptCard(int oid, int snr, byte cardID)
          throws InvalidSequenceNumber
    {
        Card tmpCard;
        // A repeated number drops the card, so a resent message cannot add the same card twice to
        // the hand.
        if(snr==lastSNR)
          return;
        else
          lastOID=oid;lastSNR=snr;

        try
        {
            // The sequence number is already recorded at this point. If the card cannot be built,
            // a resend with the same number is ignored too.
            tmpCard = new Card(cardID);

            System.out.println("->The DEALER has given you: " + tmpCard.getName());
            // Cards are kept in arrival order and shown numbered from 0 by DisplayCards. Only
            // startGame or kickOut empties the hand.
            myHand.addElement(tmpCard);
            DisplayCards();
        }
        catch (IndexOutOfBoundsException eb)
        {
            // The card id is what gets reported as the cause of an index error here.
            System.err.println("EXCEPTION-acceptCard: " + eb);
            System.err.println("-the cardID was invalid");
            System.out.println("The Player did not accept a card");
        }
        catch (Exception e)
        {
            System.err.println("EXCEPTION-acceptCard: " + e);
            e.printStackTrace(System.err);
            System.out.println("The Player did not accept a card");
        }
    }

    /**
     * Method called by the Dealer to pass along a card to the Player that
     * will be added to another player's hand
     * <p>
     * Though this method, the player is told about cards given to other
     * players, and places cards for the DEALER in the dealer's hand
     * (for display only)<br>
     * <ul>
     * <li>A player id of 10000 or more indicates the DEALER's hand
     * (in the method, this is tested for)
     * </ul>
     * <p>
     * Input to this method is Object IdString, and a Sequence Number.
     * When the same Sequence Number as the last call is passed to this
     * method, the card is not added to the hand (to prevent duplicate
     * cards).  This technique is used through out the CORBA communication
     * in an effort to ensure that there are no duplicate messages.
     *
     * @param oid  Unique Object ID to verify to the Dealer that this is the same PlayerServer Object instance
     * @param snr  Sequence Number to verify to the Dealer that this is the same PlayerServer Method call
     * @param playerID  the player to add this card to
     * @param cardID  a byte value representing a card
     */
    public synchronized void acceptOthersCard(int oid, int snr, int playerID, byte cardID)
          throws InvalidSequenceNumber
    {
        Card tmpCard;
        Card curCard;
        boolean found=false;

        // Same repeat test as the other Dealer calls; the number is recorded even when the player
        // id or card turns out to be invalid.
        if(snr==lastSNR)
          return;
        else
          lastOID=oid;lastSNR=snr;

        try
        {
            // The card is built before the player id is checked, so a bad card id is reported even
            // for a negative player id.
            tmpCard = new Card(cardID);
            // Other player's id must be >= 0
            if (playerID >= 0)
            {
                // Cards for other players are only printed, never stored; only the dealer's cards
                // (id 10000 or more) are kept.
                if (playerID < 10000)
                {
                    // < 10000 for known player ids
                    System.out.println("->The DEALER has given player "
                                       + playerID + " the following card: " + tmpCard.getName());
                }
                else
                {
                    // >= 10000 Dealer indicated
                    for (int n=0; n<dealerHand.size(); n++)
                    {
                        // Cards are compared by getValue, so a card whose value the dealer already
                        // holds is dropped, even when it arrives with a new sequence number.
                        curCard=(Card) dealerHand.get(n);
                        if (tmpCard.getValue() == curCard.getValue())
                            found=true;
                    }
                    if(found) return;

                    System.out.println("->The DEALER has recieved the following card: " + tmpCard.getName());
                    dealerHand.addElement(tmpCard);
                    DisplayCards();
                }
            }
            else
            {
                // A negative id leaves both hands unchanged.
                System.err.println("-the playerID was invalid");
            }
        }
        catch (IndexOutOfBoundsException eb)
        {
            System.err.println("EXCEPTION-acceptOthersCard: " + eb);
            System.err.println("-the cardID was invalid");
            System.out.println("The Player did not accept another player's card");
        }
        catch (Exception e)
        {
            System.err.println("ERROR-acceptOthersCard: " + e);
            e.printStackTrace(System.err);
            System.out.println("The Player did not accept another player's card");
        }
    }

    /**
     * Method called by the Dealer to notify the Player that a game is
     * being started
     * <p>
     * Just notification a game is starting; both hands are cleared
     * <p>
     * Input to this method is Object IdString, and a Sequence Number.
     * When the same Sequence Number as the last call is passed to this
     * method, nothing happens.  This technique is used through out the
     * CORBA communication in an effort to ensure that there are no
     * duplicate messages.
     *
     * @param oid  Unique Object ID to verify to the Dealer that this is the same PlayerServer Object instance
     * @param snr  Sequence Number to verify to the Dealer that this is the same PlayerServer Method call
     * @param numberOfPlayers  the number of players currently playing
     */
    public synchronized void startGame(int oid, int snr, byte numberOfPlayers)
          throws InvalidSequenceNumber
    {
        // A repeated number leaves the hands as they are, so a resent start does not clear cards
        // dealt since.
        if(snr==lastSNR)
          return;
        else
          lastOID=oid;lastSNR=snr;

        try
        {
            // Only 1 to 5 players are accepted. Outside that range the hands from the previous
            // game are kept.
            if (numberOfPlayers < 1 || numberOfPlayers > 5)
            {
                System.err.println("ERROR-startGame: the numberOfPlayers in invalid");
                System.out.println("The Player did not start a game");
            }
            else
            {
                System.out.println("\n--------------------------");
                System.out.println("->The DEALER is starting a game with "
                                   + numberOfPlayers + " players...");
                // Both hands are cleared here and in kickOut only, so cards from a finished game
                // stay on display until the next start.
                myNumberOfPlayers = numberOfPlayers;
                myHand.clear();
                dealerHand.clear();
            }
        }
        catch (Exception e)
        {
            System.err.println("EXCEPTION-startGame: " + e);
            e.printStackTrace(System.err);
            System.out.println("The Player did not start a game");
        }
    }

    /**
     * Method called by the Dealer to notify the Player that a game is
     * ending, and the player won or did not win
     * <p>
     * Just notification a game is ending, and the new balance in the
     * player's account
     * <p>
     * Input to this method is Object IdString, and a Sequence Number.
     * When the same Sequence Number as the last call is passed to this
     * method, nothing happens.  This technique is used through out the
     * CORBA communication in an effort to ensure that there are no
     * duplicate messages.
     *
     * @param oid  Unique Object ID to verify to the Dealer that this is the same PlayerServer Object instance
     * @param snr  Sequence Number to verify to the Dealer that this is the same PlayerServer Method call
     * @param won  the boolean value for if the player won or did not win the game
     * @param newBalance  the amount of chips the players account now holds
     */
    public synchronized void gameOver(int oid, int snr, boolean won, int newBalance)
          throws InvalidSequenceNumber
    {
        // A repeated number does not print the result twice or apply the balance again.
        if(snr==lastSNR)
          return;
        else
          lastOID=oid;lastSNR=snr;

        try
        {
            // A negative balance is refused and myBalance keeps its old value, so the next bet
            // limit is unchanged.
            if (newBalance < 0)
            {
                System.err.println("ERROR-gameOver: the newBalance in invalid");
                System.out.println("The Player did not end a game");
            }
            else
            {
                System.out.println("->The DEALER is ending the game ...");
                if (won)
                {
                    System.out.println("  You won the game and now have "
                                       + newBalance + " chips!\n");
                }
                else
                {
                    System.out.println("  Sorry, you lost the game and now have "
                                       + newBalance + " chips!\n");
                }
                // This balance caps the next placeBet.
                myBalance = newBalance;
            }
        }
        catch (Exception e)
        {
            System.err.println("EXCEPTION-gameOver: " + e);
            e.printStackTrace(System.err);
            System.out.println("The Player did not end a game");
        }
    }

    /**
     * Method called by the Dealer to prompt the player to take any action
     * for their hand: Hit or Stay
     * <p>
     * The hands are displayed, and then the player is asked Hit or Stay.
     * Upon the player choosing an action, that action selection is passed
     * to the Dealer in return.<br>
     * <ul>
     * <li>return values:  0=Hit, 1=Stay
     * </ul>
     * <p>
     * Input to this method is Object IdString, and a Sequence Number.
     * When the same or an earlier Sequence Number than the last call is
     * passed to this method, the previous response selection is returned.
     * This technique is used through out the CORBA communication in an
     * effort to ensure that there are no duplicate messages.
     *
     * @param oid  Unique Object ID to verify to the Dealer that this is the same PlayerServer Object instance
     * @param snr  Sequence Number to verify to the Dealer that this is the same PlayerServer Method call
     *
     * @return  An integer representation for a selection Hit or Stay
     */
    public synchronized int playerOption(int oid, int snr)
          throws InvalidSequenceNumber
    {
        String hitstay=null;
        int response=-1;

        // A number lower than the last one also returns the stored option, but it moves lastSNR
        // back. Example: lastSNR 7, a call with 5 returns the old option and sets lastSNR to 5, so
        // a later call with 7 prompts again.
        if(snr==lastSNR)
          return lastOption;
        else if (snr<lastSNR)
        {
          lastOID=oid;lastSNR=snr;
          return lastOption;
        }
        else
          lastOID=oid;lastSNR=snr;

        System.out.println("->The DEALER is asking, 'Hit or Stay ?' : ");
        DisplayCards();
        BufferedReader MyReader = PlayerApp.reader;
        // Repeats until an answer is found. Empty lines and text not starting with h or s are
        // asked again.
        while (response==-1)
        {
            try
            {
                System.out.println(" Q-Please enter your response <H>it or <S>tay ? :");
                hitstay = MyReader.readLine();
                if (hitstay == null)
                    throw new EOFException("end of input");
                if (hitstay.length()==0)
                    continue;
                // Only the first character counts, so "hello" means Hit.
                if (hitstay.charAt(0)=='h' || hitstay.charAt(0)=='H')
                    response=0;
                else if (hitstay.charAt(0)=='s' || hitstay.charAt(0)=='S')
                {
                    response=1;
                }
            }
            catch (IOException io)
            {
                System.err.println("EXCEPTION-playerOption: get choice option");
                System.out.println("EXCEPTION-playerOption: Assuming Stay due to error in response");
                // A read failure or the end of input ends the loop with Stay (1) rather than
                // prompting again.
                response=1;
            }
        }
        // Kept so that repeated or older sequence numbers get the same answer without asking.
        lastOption=response;
        return lastOption;
    }

    /**
     * Method called by the Dealer to indicate to the player they are kicked
     * out for playing a game
     * <p>
     * The player is informed of being kicked out, and the game play thread
     * is signalled
     * <p>
     * Input to this method is Object IdString, and a Sequence Number.
     * When the same Sequence Number as the last call is passed to this
     * method, nothing happens.  This technique is used through out the
     * CORBA communication in an effort to ensure that there are no
     * duplicate messages.
     *
     * @param oid  Unique Object ID to verify to the Dealer that this is the same PlayerServer Object instance
     * @param snr  Sequence Number to verify to the Dealer that this is the same PlayerServer Method call
     */
    public synchronized void kickOut(int oid, int snr)
          throws InvalidSequenceNumber
    {
        if(snr==lastSNR)
          return;
        else
          lastOID=oid;lastSNR=snr;

        System.out.println("->The DEALER has kicked you out of the game\n");

        try
        {
            // putSignal blocks until the game play thread has taken any earlier signal. Because
            // this method holds the server's lock, every other Dealer call waits meanwhile.
            myHand.clear();
            dealerHand.clear();
            // signal the game play thread that the player was kicked out
            myPlayerSignals.putSignal(1000);
            tableActive = false;
        }
        catch (Exception e)
        {
            System.err.println("EXCEPTION-kickOut: " + e);
            e.printStackTrace(System.err);
            System.out.println("The Player did not kickout of a game");
        }
    }

    /**
     * set the active state of the table to an active state (play game) or
     * to a deactive state (end as soon as possible) thus stopping
     *
     * @param activity the state to set the table to (true=play, false=no table)
     *
     */
    public synchronized void setTableActivity(boolean activity)
    {
        // Synchronized so the value written by the server thread is seen by the thread reading
        // getTableActivity.
        tableActive = activity;
    }

    /**
     * get the current activity state of table if it is to play a game or end
     *
     * @return true if the table is active
     */
    public synchronized boolean getTableActivity()
    {
        return tableActive;
    }

    /**
     * this method sets the number of player chips to the one specified
     *
     * @param numberOfChips the number of chips the player gets
     *
     */
    public synchronized void setChips(int numberOfChips)
    {
        // Sets the limit checked by placeBet. Unlike gameOver, no lower bound is checked here.
        myBalance = numberOfChips;
        Verbose.println("Balance set to " + myBalance);
    }

    /*
     * This method reads an integer from standard input, asking again
     * until a number is entered
     *
     */
    private Integer GetInteger()
    {
        BufferedReader MyReader = PlayerApp.reader;
        // Starts empty so that a read error on the first try fails the parse and the loop asks
        // again.
        String tempString = "";
        Integer myInteger = new Integer(0);
        boolean valid = true;

        do
        {
            try
            {
                // After an IOException tempString keeps its previous text, and the parse below
                // decides whether the loop ends.
                tempString = MyReader.readLine();
            }
            catch (IOException IOerror)
            {
                System.out.println("GetInteger: Read error");
                valid = false;
            }
            try
            {
                // Only plain decimal ints parse. Spaces around the digits or values outside the
                // int range make the loop ask again.
                myInteger = Integer.valueOf(tempString);
                valid = true;
            }
            catch (NumberFormatException NFerror)
            {
                // At end of input there is nothing more to read: placeBet takes it as a 0 bet.
                if (tempString == null) throw NFerror;
                System.out.println("Gotcha! Please enter a number.");
                valid = false;
            }
        }
        while (!valid);
        return myInteger;
    }

    /*
     * This method displays the cards in the player's and the dealer's hands
     *
     */
    private void DisplayCards()
    {
        Card tmpCard;

        try
        {
            System.out.println(" -Player has:");
            // Indices shown start at 0; both hands are listed even when empty.
            for (int n=0; n<myHand.size(); n++)
            {
                tmpCard=(Card) myHand.get(n);
                System.out.println("    " + n + " : " + tmpCard.getName());
            }
            System.out.println(" -DEALER has:");
            for (int n=0; n<dealerHand.size(); n++)
            {
                tmpCard=(Card) dealerHand.get(n);
                System.out.println("    " + n + " : " + tmpCard.getName());
            }
        }
        catch (Exception e)
        {
            System.out.println("EXCEPTION-DisplayCards: general error");
        }
    }

    /** tracks the object ID **/
    private int lastOID=0;
    /** tracks the sequence number passed **/
    private int lastSNR=0;
    /** tracks the last bet **/
    private int lastBet=0;
    /** tracks the last option **/
    private int lastOption=0;
    /** track the state of the table, active/inactive = true/false **/
    private boolean tableActive=false;
    /** holds the current instance of the playerSignals object **/
    private PlayerSignals myPlayerSignals=null;

    /** hold the number of players on the game **/
    private int myNumberOfPlayers=0;
    /** hold the number of player chips **/
    private int myBalance=0;
    /** player's hand of cards **/
    private Vector myHand=new Vector();
    /** Dealer's hand of cards **/
    private Vector dealerHand=new Vector();
}
