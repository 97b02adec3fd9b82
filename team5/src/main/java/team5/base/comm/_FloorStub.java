/*
 * Client-side CORBA proxy for Floor that sends each operation as a remote request and decodes its
 * reply. The no-argument operations ping, activate, shutdown and getOID declare no user
 * exceptions, so any ApplicationException they receive becomes MARSHAL. The operations taking an
 * object ID and sequence number map the InvalidObjectID and InvalidSequenceNumber IDs, and for
 * register also InvalidPlayerName, to typed exceptions through their helpers. A RemarshalException
 * reruns the call, and the reply stream is released in finally on every path. Serialization stores
 * the reference as a string, as in the Bank stub.
 */
package team5.base.comm;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

public class _FloorStub extends ObjectImpl implements Floor {

	private static String[] ids = new String[] {
			"IDL:comm/Floor:1.0"
		};

		public String[] _ids() {
			// A copy keeps callers from changing the static array that names the Floor interface.
			return ids.clone();
		}

		private void readObject(ObjectInputStream s)
			throws IOException
		{
			// Rebuilds the remote reference from the stored string and takes over its delegate; a
			// stub read this way has no delegate until this step finishes.
			String str = s.readUTF();
			String[] args = null;
			java.util.Properties props = null;
			org.omg.CORBA.ORB orb = ORB.init(args, props);
			org.omg.CORBA.Object obj = orb.string_to_object(str);
			org.omg.CORBA.portable.Delegate delegate = ((ObjectImpl)obj)._get_delegate();
			_set_delegate(delegate);
		}

		private void writeObject(ObjectOutputStream s)
			throws IOException
		{
			String[] args = null;
			java.util.Properties props = null;
			// Writes the reference in string form, then destroys the temporary ORB in finally
			// whether or not the write succeeded.
			org.omg.CORBA.ORB orb = ORB.init(args, props);
			try {
				String str = orb.object_to_string(this);
				s.writeUTF(str);
			} finally {
				orb.destroy();
			}
		}

        //by default remarshalling is allowed for different invocations.
	public void ping() {
		InputStream _in = null;
		try {
		// The request carries only the operation name; the true flag means the caller waits for
		// the server's reply.
		OutputStream _out = _request("ping", true);

		_in = _invoke(_out);
		} 
		catch(ApplicationException e){
			// No user exception is declared for this operation, so every ID, whatever it is, ends
			// as a MARSHAL error.
			_in = e.getInputStream();
			String _id = e.getId();
		throw(new MARSHAL(_id));
		}
                catch(RemarshalException _exception){
                  // Resending is done by calling the same method again, which opens a fresh
                  // request.
                  ping();
                }
		finally{
			_releaseReply(_in);
		}
	}

	public void activate() {
		InputStream _in = null;
		try {
		OutputStream _out = _request("activate", true);

		_in = _invoke(_out);
		} 
		catch(ApplicationException e){
			_in = e.getInputStream();
			String _id = e.getId();
		throw(new MARSHAL(_id));
		}
                catch(RemarshalException _exception){
                  activate();
                }
		finally{
			_releaseReply(_in);
		}
	}

	public void shutdown() {
		InputStream _in = null;
		try {
		OutputStream _out = _request("shutdown", true);

		_in = _invoke(_out);
		} 
		catch(ApplicationException e){
			_in = e.getInputStream();
			String _id = e.getId();
		throw(new MARSHAL(_id));
		}
                catch(RemarshalException _exception){
                  shutdown();
                }
		finally{
			_releaseReply(_in);
		}
	}

	public int getOID() {
		InputStream _in = null;
		try {
		OutputStream _out = _request("getOID", true);

		_in = _invoke(_out);
		// The object ID is the single long in the reply and must be read before finally releases
		// the stream.
		int _result = _in.read_long();
		return _result;
		} 
		catch(ApplicationException e){
			_in = e.getInputStream();
			String _id = e.getId();
		throw(new MARSHAL(_id));
		}

               catch(RemarshalException _exception){
                  // The retried call's value is returned directly, so the caller sees only the
                  // final attempt's result.
                  return getOID();
                }
            finally { _releaseReply( _in ); }
	}

	public int register(int objectID, int seqNum, String playerName) throws InvalidObjectID, InvalidSequenceNumber, InvalidPlayerName {
		InputStream _in = null;
		try {
		OutputStream _out = _request("register", true);
		_out.write_long(objectID);
		_out.write_long(seqNum);
		// The player name is written as a CORBA string after the two longs; the server reads the
		// fields in this order.
		_out.write_string(playerName);

		_in = _invoke(_out);
		// The reply carries one long, which is passed straight back to the caller.
		int _result = _in.read_long();
		return _result;
		} 
		catch(ApplicationException e){
			_in = e.getInputStream();
			String _id = e.getId();

		if (_id.equals("IDL:comm/InvalidObjectID:1.0")){
			throw(InvalidObjectIDHelper.read(_in));
		}
		else if (_id.equals("IDL:comm/InvalidSequenceNumber:1.0")){
			throw(InvalidSequenceNumberHelper.read(_in));
		}
		else if (_id.equals("IDL:comm/InvalidPlayerName:1.0")){
			throw(InvalidPlayerNameHelper.read(_in));
		}
		else
		{throw(new MARSHAL(_id));}
		}

               catch(RemarshalException _exception){
                  return register(objectID, seqNum, playerName);
                }
            finally { _releaseReply( _in ); }
	}

	public Bank getBank(int objectID, int seqNum) throws InvalidObjectID, InvalidSequenceNumber {
		InputStream _in = null;
		try {
		OutputStream _out = _request("getBank", true);
		_out.write_long(objectID);
		_out.write_long(seqNum);

		_in = _invoke(_out);
		// The reply holds an object reference, which BankHelper decodes into a Bank the caller can
		// invoke directly.
		Bank _result = BankHelper.read(_in);
		return _result;
		} 
		catch(ApplicationException e){
			_in = e.getInputStream();
			String _id = e.getId();

		if (_id.equals("IDL:comm/InvalidObjectID:1.0")){
			throw(InvalidObjectIDHelper.read(_in));
		}
		else if (_id.equals("IDL:comm/InvalidSequenceNumber:1.0")){
			throw(InvalidSequenceNumberHelper.read(_in));
		}
		else
		{throw(new MARSHAL(_id));}
		}

               catch(RemarshalException _exception){
                  return getBank(objectID, seqNum);
                }
            finally { _releaseReply( _in ); }
	}

	public Tables getTables(int objectID, int seqNum) throws InvalidObjectID, InvalidSequenceNumber {
		InputStream _in = null;
		try {
		OutputStream _out = _request("getTables", true);
		_out.write_long(objectID);
		_out.write_long(seqNum);

		_in = _invoke(_out);
		// TablesHelper decodes the returned reference into a Tables object, just as getBank does
		// for Bank.
		Tables _result = TablesHelper.read(_in);
		return _result;
		} 
		catch(ApplicationException e){
			_in = e.getInputStream();
			String _id = e.getId();

		if (_id.equals("IDL:comm/InvalidObjectID:1.0")){
			throw(InvalidObjectIDHelper.read(_in));
		}
		else if (_id.equals("IDL:comm/InvalidSequenceNumber:1.0")){
			throw(InvalidSequenceNumberHelper.read(_in));
		}
		else
		{throw(new MARSHAL(_id));}
		}

               catch(RemarshalException _exception){
                  return getTables(objectID, seqNum);
                }
            finally { _releaseReply( _in ); }
	}


	public void unregister(int objectID, int seqNum) throws InvalidObjectID, InvalidSequenceNumber {
		InputStream _in = null;
		try {
		OutputStream _out = _request("unregister", true);
		_out.write_long(objectID);
		_out.write_long(seqNum);

		// No result is read; reaching this line without an exception means the server accepted the
		// call.
		_in = _invoke(_out);
		}
		catch(ApplicationException e){
			_in = e.getInputStream();
			String _id = e.getId();

		if (_id.equals("IDL:comm/InvalidObjectID:1.0")){
			throw(InvalidObjectIDHelper.read(_in));
		}
		else if (_id.equals("IDL:comm/InvalidSequenceNumber:1.0")){
			throw(InvalidSequenceNumberHelper.read(_in));
		}
		else
		{throw(new MARSHAL(_id));}
		}

                catch(RemarshalException _exception){
                  // A remarshal request repeats the unregister call with the same object ID and
                  // sequence number.
                  unregister(objectID, seqNum);
                }
		finally{
			// Releases the reply stream once the call ends, whether it returned, threw or was
			// retried.
			_releaseReply(_in);
		}
	}


} // class _FloorStub
