/*
 * Combines the bank's chip operations with CORBA object and IDL entity behavior.
 */
package team5.base.comm;

public interface Bank extends BankOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {
}
