/*
 * Table service calls. joinTable passes a Player reference, and setPlayerCards declares no user
 * exceptions.
 */
package team5.base.comm;

public interface TablesOperations
{
    void joinTable (int oid, int sequence, Player table)
            throws InvalidObjectID, InvalidSequenceNumber, InvalidPlayer;
    void leaveTable (int oid, int sequence)
            throws InvalidObjectID, InvalidSequenceNumber;
    void setPlayerCards (int cards);
} // interface TablesOperations
