/*
 * Operations a player object offers to remote callers. Each call takes an oid and a sequence value
 * first and can fail with InvalidObjectID or InvalidSequenceNumber. Only placeBet and playerOption
 * return a value.
 */
package team5.base.comm;

public interface PlayerOperations
{
    int placeBet (int oid, int sequence)
            throws InvalidObjectID, InvalidSequenceNumber;
    void acceptCard (int oid, int sequence, byte card)
            throws InvalidObjectID, InvalidSequenceNumber;
    void acceptOthersCard (int oid, int sequence, int id, byte card)
            throws InvalidObjectID, InvalidSequenceNumber;
    void startGame (int oid, int sequence, byte gt)
            throws InvalidObjectID, InvalidSequenceNumber;
    int playerOption (int oid, int sequence)
            throws InvalidObjectID, InvalidSequenceNumber;
    void gameOver (int oid, int sequence, boolean w, int d)
            throws InvalidObjectID, InvalidSequenceNumber;
    void kickOut (int oid, int sequence)
            throws InvalidObjectID, InvalidSequenceNumber;
} // interface PlayerOperations
