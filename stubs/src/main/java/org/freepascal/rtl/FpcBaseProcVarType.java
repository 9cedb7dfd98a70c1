// Stand-in for the Pascal runtime's procedure variable, written from its callers in this project.
package org.freepascal.rtl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * A procedure variable bound to one method of an object, or to a static method of a class.
 */
public class FpcBaseProcVarType
{
	public TMethod method = new TMethod();

	public FpcBaseProcVarType()
	{
	}

	public FpcBaseProcVarType(TMethod meth)
	{
		meth.fpcDeepCopy(method);
	}

	/**
	 * When inst is a Class, the static method of that class is bound; otherwise the method of
	 * inst's class, called on inst.
	 */
	public FpcBaseProcVarType(Object inst, String methodName, Class[] argTypes)
	{
		Class<?> owner = (inst instanceof Class) ? (Class<?>)inst : inst.getClass();
		try
		{
			method.code = owner.getMethod(methodName, argTypes);
		}
		catch (NoSuchMethodException e)
		{
			throw new IllegalArgumentException("No method " + methodName + " in " + owner.getName(), e);
		}
		// Anonymous and lambda classes are not public, so their methods need to be opened.
		method.code.setAccessible(true);
		method.data = inst;
	}

	public void fpcDeepCopy(FpcBaseProcVarType dest)
	{
		method.fpcDeepCopy(dest.method);
	}

	/**
	 * Calls the bound method. A static method that takes one parameter more than given gets the
	 * bound class first. Exceptions of the called method come out unwrapped.
	 */
	public Object invokeObjectFunc(Object[] args)
	{
		Method m = method.code;
		Object target = method.data;
		if (Modifier.isStatic(m.getModifiers()))
		{
			if (m.getParameterCount() == args.length + 1)
			{
				Object[] withClass = new Object[args.length + 1];
				withClass[0] = target;
				System.arraycopy(args, 0, withClass, 1, args.length);
				args = withClass;
			}
			target = null;
		}
		try
		{
			return m.invoke(target, args);
		}
		catch (InvocationTargetException e)
		{
			throw FpcBaseProcVarType.<RuntimeException>rethrow(e.getCause());
		}
		catch (IllegalAccessException e)
		{
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T rethrow(Throwable t) throws T
	{
		throw (T)t;
	}
}
