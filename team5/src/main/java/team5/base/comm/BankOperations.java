/*
 * Four chip operations served by the bank; each takes the caller's object id and a sequence
 * number, and rejected ids, sequence numbers or quantities are reported through the declared
 * exceptions.
 */
package team5.base.comm;

public interface BankOperations {

    void buyChips(int objectId, int seqNumber, int amount) throws InvalidObjectID, InvalidSequenceNumber, InvalidQuantity;
    void sellChips(int objectId, int seqNumber, int amount) throws InvalidObjectID, InvalidSequenceNumber, InvalidQuantity;
    void sellAllChips(int objectId, int seqNumber) throws InvalidObjectID, InvalidSequenceNumber;
    int getChipBalance(int objectId, int seqNumber) throws InvalidObjectID, InvalidSequenceNumber;

}
