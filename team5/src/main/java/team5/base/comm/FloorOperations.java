/*
 * Floor operations: ping, activate, shutdown and getOID take no arguments, while register, the
 * bank and tables lookups, and unregister are checked against an object id and a sequence number.
 */
package team5.base.comm;

public interface FloorOperations {
    void ping();
    void activate();
    void shutdown();
    int getOID();
    int register(int id, int seqNumber, String name) throws InvalidObjectID, InvalidSequenceNumber, InvalidPlayerName;
    Bank getBank(int id, int seqNumber) throws InvalidObjectID, InvalidSequenceNumber;
    Tables getTables(int id, int seqNumber) throws InvalidObjectID, InvalidSequenceNumber;
    void unregister(int id, int seqNumber) throws InvalidObjectID, InvalidSequenceNumber;

}
