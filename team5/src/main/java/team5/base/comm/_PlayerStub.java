/*
 * Client-side proxy that turns each Player call into a remote request through the ORB delegate
 * held by this object. Every method opens a two-way request named after the operation, writes its
 * arguments in declared order and invokes it; non-void operations then read one 32-bit result from
 * the reply. A user exception in the reply is matched by repository id and rethrown as its typed
 * exception, and an id that is not declared becomes MARSHAL. When the ORB asks for a remarshal,
 * the call is re-sent, and Java serialization stores only the stringified remote reference.
 */
package team5.base.comm;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Properties;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

public class _PlayerStub extends ObjectImpl implements Player {

  /**
   * Repository id reported by _ids(); it is shared by all instances and handed out only as a copy.
   */
  private static String[] __ids = {"IDL:comm/Player:1.0"};

  @Override
  public int placeBet(int tabelId, int sequenceNumber) throws InvalidObjectID, InvalidSequenceNumber {
    InputStream in = null;
    String __id;
    try {
      // The true flag asks for a reply, which placeBet needs because it returns a value.
      OutputStream out = _request("placeBet", true);
      // Arguments go out as 32-bit IDL longs in this exact order because the server reads them by
      // position, so swapping these writes would silently swap table and sequence values.
      out.write_long(tabelId);
      out.write_long(sequenceNumber);
      in = _invoke(out);
      // The reply body holds only the int result, which is read before finally releases the
      // stream.
      int __result = in.read_long();
      return __result;
    } catch (ApplicationException ex) {
      in = ex.getInputStream();
      // The id names the user exception the server raised, and the matching helper unmarshals that
      // exception's fields from the same reply stream.
      __id = ex.getId();
      if (__id.equals("IDL:comm/InvalidObjectID:1.0"))
        throw InvalidObjectIDHelper.read(in);
      else if (__id.equals("IDL:comm/InvalidSequenceNumber:1.0"))
        throw InvalidSequenceNumberHelper.read(in);
      // Ids not declared for this operation cannot be decoded, so they surface as a MARSHAL system
      // exception whose message is the id.
      throw new MARSHAL(__id);
    } catch (RemarshalException ex) {
      // The call repeats with the same arguments, and each retry builds a fresh request; nothing
      // here limits how many times it retries.
      return placeBet(tabelId, sequenceNumber);
    } finally {
      // Runs on success, user exception and retry alike, so every path hands the reply back to the
      // delegate.
      _releaseReply(in);
    }
  }

  /**
   * Although the operation returns nothing, it is still sent two-way so that InvalidObjectID or
   * InvalidSequenceNumber reach the caller.
   */
  @Override
  public void acceptCard(int tabelId, int sequenceNumber, byte card) throws InvalidObjectID, InvalidSequenceNumber {
    InputStream in = null;
    String __id;
    try {
      OutputStream out = _request("acceptCard", true);
      out.write_long(tabelId);
      out.write_long(sequenceNumber);
      // The card is sent as a single octet after the two longs.
      out.write_octet(card);
      in = _invoke(out);
    } catch (ApplicationException ex) {
      in = ex.getInputStream();
      __id = ex.getId();
      if (__id.equals("IDL:comm/InvalidObjectID:1.0"))
        throw InvalidObjectIDHelper.read(in);
      else if (__id.equals("IDL:comm/InvalidSequenceNumber:1.0"))
        throw InvalidSequenceNumberHelper.read(in);
      throw new MARSHAL(__id);
    } catch (RemarshalException ex) {
      acceptCard(tabelId, sequenceNumber, card);
    } finally {
      _releaseReply(in);
    }
  }

  @Override
  public void acceptOthersCard(int tabelId, int sequenceNumber, int PlayerId, byte card) throws InvalidObjectID, InvalidSequenceNumber {
    InputStream in = null;
    String __id;
    try {
      OutputStream out = _request("acceptOthersCard", true);
      out.write_long(tabelId);
      out.write_long(sequenceNumber);
      // Wire order is table, sequence, player id, card, and the server must read the fields in
      // that order.
      out.write_long(PlayerId);
      out.write_octet(card);
      in = _invoke(out);
    } catch (ApplicationException ex) {
      in = ex.getInputStream();
      __id = ex.getId();
      if (__id.equals("IDL:comm/InvalidObjectID:1.0"))
        throw InvalidObjectIDHelper.read(in);
      else if (__id.equals("IDL:comm/InvalidSequenceNumber:1.0"))
        throw InvalidSequenceNumberHelper.read(in);
      throw new MARSHAL(__id);
    } catch (RemarshalException ex) {
      acceptOthersCard(tabelId, sequenceNumber, PlayerId, card);
    } finally {
      _releaseReply(in);
    }
  }

  @Override
  public void startGame(int tabelId, int sequenceNumber, byte oppentCards) throws InvalidObjectID, InvalidSequenceNumber {
    InputStream in = null;
    String __id;
    try {
      OutputStream out = _request("startGame", true);
      out.write_long(tabelId);
      out.write_long(sequenceNumber);
      out.write_octet(oppentCards);
      in = _invoke(out);
    } catch (ApplicationException ex) {
      in = ex.getInputStream();
      __id = ex.getId();
      if (__id.equals("IDL:comm/InvalidObjectID:1.0"))
        throw InvalidObjectIDHelper.read(in);
      else if (__id.equals("IDL:comm/InvalidSequenceNumber:1.0"))
        throw InvalidSequenceNumberHelper.read(in);
      throw new MARSHAL(__id);
    } catch (RemarshalException ex) {
      startGame(tabelId, sequenceNumber, oppentCards);
    } finally {
      _releaseReply(in);
    }
  }

  @Override
  public int playerOption(int tableId, int sequenceNumber) throws InvalidObjectID, InvalidSequenceNumber {
    InputStream in = null;
    String __id;
    try {
      OutputStream out = _request("playerOption", true);
      out.write_long(tableId);
      out.write_long(sequenceNumber);
      in = _invoke(out);
      int __result = in.read_long();
      return __result;
    } catch (ApplicationException ex) {
      in = ex.getInputStream();
      __id = ex.getId();
      if (__id.equals("IDL:comm/InvalidObjectID:1.0"))
        throw InvalidObjectIDHelper.read(in);
      else if (__id.equals("IDL:comm/InvalidSequenceNumber:1.0"))
        throw InvalidSequenceNumberHelper.read(in);
      throw new MARSHAL(__id);
    } catch (RemarshalException ex) {
      return playerOption(tableId, sequenceNumber);
    } finally {
      _releaseReply(in);
    }
  }

  @Override
  public void gameOver(int tableId, int sequenceNumber, boolean success, int amount) throws InvalidObjectID, InvalidSequenceNumber {
    InputStream in = null;
    String __id;
    try {
      OutputStream out = _request("gameOver", true);
      out.write_long(tableId);
      out.write_long(sequenceNumber);
      // The boolean goes before the amount and is encoded as a single octet.
      out.write_boolean(success);
      out.write_long(amount);
      in = _invoke(out);
    } catch (ApplicationException ex) {
      in = ex.getInputStream();
      __id = ex.getId();
      if (__id.equals("IDL:comm/InvalidObjectID:1.0"))
        throw InvalidObjectIDHelper.read(in);
      else if (__id.equals("IDL:comm/InvalidSequenceNumber:1.0"))
        throw InvalidSequenceNumberHelper.read(in);
      throw new MARSHAL(__id);
    } catch (RemarshalException ex) {
      gameOver(tableId, sequenceNumber, success, amount);
    } finally {
      _releaseReply(in);
    }
  }

  @Override
  public void kickOut(int tableId, int sequenceNumber) throws InvalidObjectID, InvalidSequenceNumber {
    InputStream in = null;
    String __id;
    try {
      OutputStream out = _request("kickOut", true);
      out.write_long(tableId);
      out.write_long(sequenceNumber);
      in = _invoke(out);
    } catch (ApplicationException ex) {
      in = ex.getInputStream();
      __id = ex.getId();
      if (__id.equals("IDL:comm/InvalidObjectID:1.0"))
        throw InvalidObjectIDHelper.read(in);
      else if (__id.equals("IDL:comm/InvalidSequenceNumber:1.0"))
        throw InvalidSequenceNumberHelper.read(in);
      throw new MARSHAL(__id);
    } catch (RemarshalException ex) {
      kickOut(tableId, sequenceNumber);
    } finally {
      _releaseReply(in);
    }
  }

  @Override
  public String[] _ids() {
    // Returns a copy so callers cannot change the shared static array.
    return __ids.clone();
  }

  private void readObject(ObjectInputStream s) throws IOException {
    // Expects the string written by writeObject.
    String str = s.readUTF();
    String[] args = null;
    java.util.Properties props = null;
    ORB orb = ORB.init(args, props);
    org.omg.CORBA.Object obj = orb.string_to_object(str);
    // The cast assumes string_to_object returned an ObjectImpl, and adopting its delegate points
    // this stub at the same remote object.
    org.omg.CORBA.portable.Delegate delegate = ((ObjectImpl) obj)._get_delegate();
    _set_delegate(delegate);
  }

  private void writeObject(ObjectOutputStream s) throws IOException {
    String[] args = null;
    java.util.Properties props = null;
    ORB orb = ORB.init(args, props);
    try {
      // Only the reference string is serialized, and writeUTF throws if its encoded form exceeds
      // 65535 bytes.
      String str = orb.object_to_string(this);
      s.writeUTF(str);
    } finally {
      // The temporary ORB is destroyed even when writing fails.
      orb.destroy();
    }
  }
}
