package team5.base.comm;

public final class ObjectID
{

	private static int oid = 0;

	/**
	 * Sets the object ID value of this <code>ObjectID</code>.
	 *
	 * @param oid the new object ID to put into this <code>Class</code>.
	 */
	public static void setOID( int oid ) throws DuplicateValueException
	{
	    // Zero means unset. A nonzero ID can be set only once, and setting 0 leaves the ID
	    // settable again.
	    if (ObjectID.oid == 0)
		{
	        ObjectID.oid = oid;
		}
		else
		{
		    throw new DuplicateValueException("Object ID already set to "
			                                  + ObjectID.oid);
		}
	}

	public static int getOID()
	{
	    return ObjectID.oid;
	}

	/**
	 * All state is static, so no instances are created.
	 */
	private ObjectID()
	{
	}
}
