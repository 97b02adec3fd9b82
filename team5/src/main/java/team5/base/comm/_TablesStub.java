/*
 * Client-side proxy for Tables, built on the same pattern as the player stub. Each method marshals
 * its arguments into a two-way request and invokes it through the delegate. Declared user
 * exceptions are mapped back by repository id, and the request is re-sent when the ORB asks for a
 * remarshal.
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

public class _TablesStub extends ObjectImpl implements Tables {

  private static String[] __ids = {"IDL:comm/Tables:1.0"};

  @Override
  public void joinTable(int tableId, int sequenceNumber, Player player) throws InvalidObjectID, InvalidSequenceNumber, InvalidPlayer {
    InputStream in = null;
    String __id;
    try {
      OutputStream out = _request("joinTable", true);
      out.write_long(tableId);
      out.write_long(sequenceNumber);
      // The Player is written through its helper after the two longs. joinTable is the only
      // operation in this stub that can also raise InvalidPlayer.
      PlayerHelper.write(out, player);
      in = _invoke(out);
    } catch (ApplicationException ex) {
      in = ex.getInputStream();
      __id = ex.getId();
      if (__id.equals("IDL:comm/InvalidObjectID:1.0"))
        throw InvalidObjectIDHelper.read(in);
      else if (__id.equals("IDL:comm/InvalidSequenceNumber:1.0"))
        throw InvalidSequenceNumberHelper.read(in);
      else if (__id.equals("IDL:comm/InvalidPlayer:1.0"))
        throw InvalidPlayerHelper.read(in);
      // Any id other than the three declared ones ends up here.
      throw new MARSHAL(__id);
    } catch (RemarshalException ex) {
      joinTable(tableId, sequenceNumber, player);
    } finally {
      _releaseReply(in);
    }
  }

  @Override
  public void leaveTable(int tableId, int sequenceNumber) throws InvalidObjectID, InvalidSequenceNumber {
    InputStream in = null;
    String __id;
    try {
      OutputStream out = _request("leaveTable", true);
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
      // The retry rebuilds the request from the same arguments, with no limit on attempts.
      leaveTable(tableId, sequenceNumber);
    } finally {
      _releaseReply(in);
    }
  }

  /**
   * Declares no user exceptions, so its catch maps no ids and turns every application exception
   * into MARSHAL.
   */
  @Override
  public void setPlayerCards(int tableId) {
    InputStream in = null;
    String __id;
    try {
      OutputStream out = _request("setPlayerCards", true);
      out.write_long(tableId);
      in = _invoke(out);
    } catch (ApplicationException ex) {
      in = ex.getInputStream();
      __id = ex.getId();
      throw new MARSHAL(__id);
    } catch (RemarshalException ex) {
      // Re-sends the single table id as a new request.
      setPlayerCards(tableId);
    } finally {
      _releaseReply(in);
    }
  }

  @Override
  public String[] _ids() {
    // A copy keeps the shared static array unchanged.
    return __ids.clone();
  }

  private void readObject(ObjectInputStream s) throws IOException {
    // Reverses writeObject by parsing the string with a default-configured ORB and adopting its
    // delegate.
    String str = s.readUTF();
    String[] args = null;
    java.util.Properties props = null;
    ORB orb = ORB.init(args, props);
    org.omg.CORBA.Object obj = orb.string_to_object(str);
    org.omg.CORBA.portable.Delegate delegate = ((ObjectImpl) obj)._get_delegate();
    _set_delegate(delegate);
  }

  private void writeObject(ObjectOutputStream s) throws IOException {
    String[] args = null;
    java.util.Properties props = null;
    ORB orb = ORB.init(args, props);
    try {
      // Only the reference string is stored, and writeUTF throws if its encoded form is longer
      // than 65535 bytes.
      String str = orb.object_to_string(this);
      s.writeUTF(str);
    } finally {
      // Runs whether or not writing succeeded.
      orb.destroy();
    }
  }
}
