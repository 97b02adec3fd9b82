/*
 * Client-side CORBA proxy for Bank that turns each chip operation into a remote request and its
 * reply into a return value or a typed exception. Each method opens a request named after the
 * operation, writes its int arguments and invokes it. User exceptions come back as
 * ApplicationException and are matched by repository ID. A RemarshalException repeats the same
 * call, and every path releases the reply stream in finally. The remote reference survives Java
 * serialization as a stringified object reference.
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

public class _BankStub extends ObjectImpl implements Bank {

	private static String[] ids = new String[] {
			"IDL:comm/Bank:1.0"
		};

		public String[] _ids() {
			// Hands out a copy so callers cannot alter the shared static ID array.
			return ids.clone();
		}

		private void readObject(ObjectInputStream s)
			throws IOException
		{
			// Reads the string that writeObject stored, turns it back into an object reference
			// through a default ORB, and adopts that reference's delegate so this stub reaches the
			// same remote object.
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
			// Only the stringified reference is written, not any fields; the temporary ORB is
			// destroyed in finally even if writing fails.
			org.omg.CORBA.ORB orb = ORB.init(args, props);
			try {
				String str = orb.object_to_string(this);
				s.writeUTF(str);
			} finally {
				orb.destroy();
			}
		}
        //by default remarshalling is allowed for different invocations.
	public void buyChips(int objectID, int seqNum, int quantity) throws InvalidObjectID, InvalidSequenceNumber, InvalidQuantity {
		InputStream _in = null;
		try {
			
		// The true flag asks for a reply; the three ints go out as CORBA longs in parameter order,
		// so the server must read them in that same order.
		OutputStream _out = _request("buyChips", true);
		_out.write_long(objectID);
		_out.write_long(seqNum);
		_out.write_long(quantity);

		_in = _invoke(_out);
		} 
		catch(ApplicationException e){
			// The reply body holds a declared user exception, and its ID selects the helper that
			// decodes it; any ID not listed here is rethrown as a MARSHAL error carrying that ID.
			_in = e.getInputStream();
			String _id = e.getId();

		if (_id.equals("IDL:comm/InvalidObjectID:1.0")){
			throw(InvalidObjectIDHelper.read(_in));
		}
		else if (_id.equals("IDL:comm/InvalidSequenceNumber:1.0")){
			throw(InvalidSequenceNumberHelper.read(_in));
		}
		else if (_id.equals("IDL:comm/InvalidQuantity:1.0")){
			throw(InvalidQuantityHelper.read(_in));
		}
		else
		{throw(new MARSHAL(_id));}
		}
                catch(RemarshalException _exception){
                  // The ORB asked for the request to be sent again, so the whole operation is
                  // repeated with the same arguments.
                  buyChips(objectID, seqNum, quantity);
                }
		finally{
			// Runs after success, exception and retry alike, handing the reply stream back to the
			// ORB.
			_releaseReply(_in);
		}
	}

	public void sellChips(int objectID, int seqNum, int quantity) throws InvalidObjectID, InvalidSequenceNumber, InvalidQuantity {
		InputStream _in = null;
		try {
		OutputStream _out = _request("sellChips", true);
		_out.write_long(objectID);
		_out.write_long(seqNum);
		_out.write_long(quantity);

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
		else if (_id.equals("IDL:comm/InvalidQuantity:1.0")){
			throw(InvalidQuantityHelper.read(_in));
		}
		else
		{throw(new MARSHAL(_id));}
		}
                catch(RemarshalException _exception){
                  sellChips(objectID, seqNum, quantity);
                }
		finally{
			_releaseReply(_in);
		}
	}

	public void sellAllChips(int objectID, int seqNum) throws InvalidObjectID, InvalidSequenceNumber {
		InputStream _in = null;
		try {
		OutputStream _out = _request("sellAllChips", true);
		_out.write_long(objectID);
		_out.write_long(seqNum);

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
                  sellAllChips(objectID, seqNum);
                }
		finally{
			_releaseReply(_in);
		}
	}

	public int getChipBalance(int objectID, int seqNum) throws InvalidObjectID, InvalidSequenceNumber {
		InputStream _in = null;
		try {
		OutputStream _out = _request("getChipBalance", true);
		_out.write_long(objectID);
		_out.write_long(seqNum);

		_in = _invoke(_out);
		// The balance is the only value in the reply and is read before finally releases the
		// stream.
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
		else
		{throw(new MARSHAL(_id));}
		}

               catch(RemarshalException _exception){
                  // Unlike the void operations, the retry must return the repeated call's result.
                  return getChipBalance(objectID, seqNum);
                }
            finally { _releaseReply( _in ); }
	}


	} // class _BankStub
