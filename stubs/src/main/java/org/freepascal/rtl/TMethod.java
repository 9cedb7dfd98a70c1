// Stand-in for the Pascal runtime's method pointer, written from its callers in this project.
package org.freepascal.rtl;

import java.lang.reflect.Method;

/**
 * A method pointer: the method (null while unassigned) and the object it is called on.
 */
public class TMethod
{
	public Method code;
	public Object data;

	public void fpcDeepCopy(TMethod dest)
	{
		dest.code = code;
		dest.data = data;
	}
}
