// Stand-in for the base library's SBUtils unit, written from its callers in this project.
// The licence check always refuses: no key exists here and none can be set.
package ObnoRix.Base;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.freepascal.rtl.TObject;

/**
 * Byte and string helpers, object release, exception policy and the licence check.
 */
public final class SBUtils
{
	private static final List<Object> GlobalObjects = new ArrayList<Object>();

	/**
	 * Always refuses.
	 */
	public static void checkLicenseKey(int Component)
	{
		throw new EElLicenseError("No license key is set: the requested component can't be used.");
	}

	public static boolean swSPackageIncluded(int Package)
	{
		return false;
	}

	public static int getTimeLen()
	{
		return 0;
	}

	/**
	 * True lets the exception through unchanged; false leaves it to the caller. Only a licence
	 * error is let through.
	 */
	public static boolean defaultExceptionHandler(Exception E)
	{
		return E instanceof EElLicenseError;
	}

	/**
	 * One byte a char (ISO-8859-1).
	 */
	public static byte[] bytesOfString(String S)
	{
		return (S == null) ? new byte[0] : S.getBytes(StandardCharsets.ISO_8859_1);
	}

	public static String stringOfBytes(byte[] B)
	{
		return (B == null) ? "" : new String(B, StandardCharsets.ISO_8859_1);
	}

	public static byte[] cloneArray(byte[] Arr)
	{
		return (Arr == null) ? new byte[0] : Arr.clone();
	}

	public static byte[] cloneArray(byte[] Arr, int StartIndex, int Count)
	{
		return Arrays.copyOfRange(Arr, StartIndex, StartIndex + Count);
	}

	public static byte[] emptyArray()
	{
		return new byte[0];
	}

	public static void setLength(byte[][] Arr, int Len)
	{
		Arr[0] = Arrays.copyOf((Arr[0] == null) ? new byte[0] : Arr[0], Len);
	}

	public static void setLength(String[][] Arr, int Len)
	{
		Arr[0] = Arrays.copyOf((Arr[0] == null) ? new String[0] : Arr[0], Len);
	}

	/**
	 * Cuts the held string, or pads it with #0 characters.
	 */
	public static void setLength(String[] S, int Len)
	{
		StringBuilder sb = new StringBuilder((S[0] == null) ? "" : S[0]);
		sb.setLength(Len);
		S[0] = sb.toString();
	}

	public static void releaseArray(byte[][] Arr)
	{
		Arr[0] = new byte[0];
	}

	public static void releaseArray(String[][] Arr)
	{
		Arr[0] = new String[0];
	}

	public static void releaseString(String[] S)
	{
		S[0] = "";
	}

	/**
	 * Destroys the held object, when it is a TObject, and clears the reference.
	 */
	public static void freeAndNil(Object[] Obj)
	{
		if (Obj[0] instanceof TObject)
			((TObject)Obj[0]).Destroy();
		Obj[0] = null;
	}

	/**
	 * Keeps the object for the life of the program.
	 */
	public static void registerGlobalObject(Object Obj)
	{
		synchronized (GlobalObjects)
		{
			GlobalObjects.add(Obj);
		}
	}
}
