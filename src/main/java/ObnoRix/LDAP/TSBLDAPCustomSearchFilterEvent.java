/*
 * Wraps a method pointer for a custom search-filter callback that receives the sender, the search
 * message and the filter tag being built. It can be created from an instance and a method name
 * with argument types, from an existing TMethod, or from a Callback implementation. invoke packs
 * its three arguments into an Object array and hands them to invokeObjectFunc.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.TElASN1ConstrainedTag;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;

public final class TSBLDAPCustomSearchFilterEvent extends org.freepascal.rtl.FpcBaseProcVarType
{
	public interface Callback
	{
		public void tsbldapCustomSearchFilterEventCallback(TObject Sender, TElLDAPSearchMessage Msg, TElASN1ConstrainedTag FilterTag);
	}

	public TSBLDAPCustomSearchFilterEvent(Object inst, String methodName, Class[] argTypes)
	{
		super(inst, methodName, argTypes);
	}

	public TSBLDAPCustomSearchFilterEvent(TMethod meth)
	{
		super(meth);
	}

	// binds the callback interface method and copies the resulting method pointer into this object
	public TSBLDAPCustomSearchFilterEvent(Callback intf)
	{
		new FpcBaseProcVarType(intf, "tsbldapCustomSearchFilterEventCallback",
				new Class[]{TObject.class, TElLDAPSearchMessage.class, TElASN1ConstrainedTag.class}).method.fpcDeepCopy(this.method);
	}

	public TSBLDAPCustomSearchFilterEvent()
	{
	}

	/**
	 * The arguments are passed in the same order as the argument types given when the callback was
	 * bound.
	 */
	public final void invoke(TObject Sender, TElLDAPSearchMessage Msg, TElASN1ConstrainedTag FilterTag)
	{
		super.invokeObjectFunc(new Object[]{Sender, Msg, FilterTag});
	}
}
