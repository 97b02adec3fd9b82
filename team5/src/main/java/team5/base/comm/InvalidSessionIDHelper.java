package team5.base.comm;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the InvalidSessionID exception
 */
public abstract class InvalidSessionIDHelper
{
	// ------------------------------------------------------------
    // Local fields
    // ------------------------------------------------------------

    private static String _id = "IDL:comm/InvalidSessionID:1.0";

    //
    // Cached reference to the actual TypeCode
    //
    private static TypeCode __typeCode = null;

    //
    // Is this helper currently being initialized?
    //
    private static boolean __active = false;

    // ------------------------------------------------------------
    // Public interface
    // ------------------------------------------------------------

	public static void insert(Any any, InvalidSessionID newex) {
		//
        // Create an output stream from the Any
        //
        OutputStream buffer = any.create_output_stream();

        // 
        // Write the TypeCode & then the object
        //
        any.type(type());
        // The TypeCode is set before the value is marshalled, and read_value then loads the stream
        // into the Any. Both type() calls here return the same cached TypeCode.
        write(buffer, newex);

        //
        // Put what is now
        // CDR formatted data on to the Any object
        //
        any.read_value(buffer.create_input_stream(), type());
    }

    //
    // Extract InvalidSessionID from an any
    // 
    public static InvalidSessionID extract(Any any) {
        //
        // Extract out internal stream
        // and read from it
        //
        InputStream buffer = any.create_input_stream();
        // read() expects the repository ID string first, which is what write() put there during
        // insert.
        return read(buffer);
    }

    //
    // Return TypeCode
    //
    public static synchronized TypeCode type() {
		
		// If we haven't been initialised yet...
        //
        if (__typeCode == null) {
        // Besides this method's own lock, TypeCode.class is locked, and every helper written this
        // way shares that lock, so their TypeCode creation runs one at a time.
        synchronized (TypeCode.class) {
	    	// Check again, being really sure we only execute this once
	        //
    		if(__typeCode == null) {
            	// If the __active flag is set, this method has been called
                // recursively which means that the helper is being initialized
                // and hasn't finished being initialized yet.
                // So we have to create a recursive type code for the object
                // and return it.

                if(__active) {
                	// Returned a recursive type code
                    //
                    return(ORB.init()).create_recursive_tc(_id);
                }
                else {
                	// If we got here then we're the first call to type()
                    // on this helper, and we're not recursively called

                    // Flip the flag so a recursive call can be detected
                    //
                    __active = true;

                    // The exception has one member, idUsed, described as an IDL short. Its name,
                    // kind and position must agree with read() and write().
                    StructMember _members[] = null;
                    TypeCode _tcOf_members0 = null;
                    _members = new StructMember[1];
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_short);
                    _members[0] = new StructMember("idUsed", _tcOf_members0, null);
                    __typeCode = ORB.init().create_exception_tc(InvalidSessionIDHelper.id(),"InvalidSessionID",_members);

					// Turn off __active flag
                    //
					__active = false;
                }
			}
		}
        }

		// After the first successful build, every call returns the same cached TypeCode.
		return __typeCode;
	}

	//
    // Return repository ID
    // 

	public static String id() {
		return _id;
	}

    //
	// Read InvalidSessionID from a marshalled stream
	// 
	public static InvalidSessionID read(InputStream istream) {
		// Fields are taken in the order write() emits them: repository ID, then idUsed.
		InvalidSessionID value = new InvalidSessionID();
        // read and discard the repository ID
        //
        istream.read_string();
        
		value.idUsed = istream.read_short();
		
		return value;
	}

	//
	// Write InvalidSessionID into a marshalled stream
	//
	public static void write(OutputStream ostream,InvalidSessionID value) {
		//
        // Write Repository ID
        //
		ostream.write_string(id());

		// idUsed goes out as a 16-bit IDL short. A null value throws NullPointerException here.
		ostream.write_short(value.idUsed);
	}
	
	 static Class loadClass(String name)
    {
        try
          {
            return Class.forName(name);
          }
        catch (ClassNotFoundException ex)
          {
            // A missing class becomes an unchecked NoClassDefFoundError that keeps the original
            // message.
            throw new NoClassDefFoundError(ex.getMessage());
          }
    }
}
