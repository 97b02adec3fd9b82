/*
 * Remote Tables reference type, joining TablesOperations with CORBA object identity.
 */
package team5.base.comm;

import org.omg.CORBA.portable.IDLEntity;

public interface Tables
    extends TablesOperations, org.omg.CORBA.Object, IDLEntity
{
}
