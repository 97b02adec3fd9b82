package team5.base.comm;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the NoMoreTables exception
 */
public abstract class NoMoreTablesHelper
{
	// ------------------------------------------------------------
    // Local fields
    // ------------------------------------------------------------

    //
    // Repository ID of the helper
    //
    private static String _id = "IDL:comm/NoMoreTables:1.0";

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

	public static void insert(Any any, NoMoreTables newex) {
		//
        // Create an output stream from the Any
        //
        OutputStream buffer = any.create_output_stream();

        // 
        // Write the TypeCode & then the object
        //
        any.type(type());
        // The TypeCode is set before marshalling, and read_value then loads the stream into the
        // Any using the same cached TypeCode.
        write(buffer, newex);

        //
        // Put what is now
        // CDR formatted data on to the Any object
        //
        any.read_value(buffer.create_input_stream(), type());
    }

    //
    // Extract NoMoreTables from an any
    // 
    public static NoMoreTables extract(Any any) {
        //
        // Extract out internal stream
        // and read from it
        //
        InputStream buffer = any.create_input_stream();
        // read() consumes the repository ID that insert wrote through write().
        return read(buffer);
    }

    //
    // Return TypeCode
    //
    public static synchronized TypeCode type() {
		
		// If we haven't been initialised yet...
        //
        if (__typeCode == null) {
        // TypeCode.class is shared with the other helpers written this way, so TypeCode creation
        // is serialised across all of them.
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

                    // The exception has no members, so on the wire it is only the repository ID
                    // string.
                    StructMember _members[] = new StructMember[0];
                    __typeCode = ORB.init().create_exception_tc(NoMoreTablesHelper.id(),"NoMoreTables",_members);

					// Turn off __active flag
                    //
					__active = false;
                }
			}
		}
        }

		return __typeCode;
	}

	//
    // Return repository ID
    // 

	public static String id() {
		return _id;
	}

    //
	// Read NoMoreTables from a marshalled stream
	// 
	public static NoMoreTables read(InputStream istream) {
		// Only the repository ID is on the stream. It is read and discarded so the stream is
		// positioned after it.
		NoMoreTables value = new NoMoreTables();
        // read and discard the repository ID
        //
        istream.read_string();
		return value;
	}

	//
	// Write NoMoreTables into a marshalled stream
	//
	public static void write(OutputStream ostream,NoMoreTables value) {
		//
        // Write Repository ID
        //
		ostream.write_string(id());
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
