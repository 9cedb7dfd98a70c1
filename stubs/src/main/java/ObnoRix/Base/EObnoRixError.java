// Stand-in for the base library's error class, written from its callers in this project.
package ObnoRix.Base;

/**
 * Unchecked error with a code. The format forms fill each %s and %d of the message with the
 * parameters in order.
 */
public class EObnoRixError extends RuntimeException
{
	private int FErrorCode;

	public EObnoRixError()
	{
	}

	public EObnoRixError(String AMessage)
	{
		super(AMessage);
	}

	public EObnoRixError(int AErrorCode, String AMessage)
	{
		super(AMessage);
		FErrorCode = AErrorCode;
	}

	public EObnoRixError(int AErrorCode, int ASupplErrorCode, String AMessage)
	{
		this(AErrorCode, AMessage);
	}

	public EObnoRixError(int AErrorCode, String AMessage, Exception InnerException)
	{
		super(AMessage, InnerException);
		FErrorCode = AErrorCode;
	}

	public EObnoRixError(int AErrorCode, String AMessage, boolean AInsertErrorCodeToMessage)
	{
		this(AErrorCode, AInsertErrorCodeToMessage ? AMessage + " (error code " + AErrorCode + ")" : AMessage);
	}

	public EObnoRixError(int AErrorCode, String AMessageFormat, String Param1)
	{
		this(AErrorCode, format(AMessageFormat, Param1));
	}

	public EObnoRixError(int AErrorCode, String AMessageFormat, int Param1)
	{
		this(AErrorCode, format(AMessageFormat, Param1));
	}

	public EObnoRixError(int AErrorCode, String AMessageFormat, String Param1, int Param2)
	{
		this(AErrorCode, format(AMessageFormat, Param1, Param2));
	}

	public EObnoRixError(int AErrorCode, String AMessageFormat, int Param1, String Param2)
	{
		this(AErrorCode, format(AMessageFormat, Param1, Param2));
	}

	public EObnoRixError(int AErrorCode, String AMessageFormat, int Param1, int Param2)
	{
		this(AErrorCode, format(AMessageFormat, Param1, Param2));
	}

	public EObnoRixError(int AErrorCode, String AMessageFormat, String Param1, String Param2)
	{
		this(AErrorCode, format(AMessageFormat, Param1, Param2));
	}

	public EObnoRixError(int AErrorCode, String AMessageFormat, String Param1, int Param2, int Param3)
	{
		this(AErrorCode, format(AMessageFormat, Param1, Param2, Param3));
	}

	public EObnoRixError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3)
	{
		this(AErrorCode, format(AMessageFormat, Param1, Param2, Param3));
	}

	public EObnoRixError(int AErrorCode, String AMessageFormat, int Param1, int Param2, int Param3, int Param4)
	{
		this(AErrorCode, format(AMessageFormat, Param1, Param2, Param3, Param4));
	}

	public EObnoRixError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1)
	{
		this(AErrorCode, format(AMessageFormat, Param1));
	}

	public EObnoRixError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1)
	{
		this(AErrorCode, format(AMessageFormat, Param1));
	}

	public EObnoRixError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, int Param2)
	{
		this(AErrorCode, format(AMessageFormat, Param1, Param2));
	}

	public EObnoRixError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, int Param1, String Param2)
	{
		this(AErrorCode, format(AMessageFormat, Param1, Param2));
	}

	public EObnoRixError(int AErrorCode, int ASupplErrorCode, String AMessageFormat, String Param1, String Param2)
	{
		this(AErrorCode, format(AMessageFormat, Param1, Param2));
	}

	public EObnoRixError(String Message, Object[] Params)
	{
		super(format(Message, Params));
	}

	public EObnoRixError(String message, Throwable cause)
	{
		super(message, cause);
	}

	public EObnoRixError(Throwable cause)
	{
		super(cause);
	}

	public int getErrorCode()
	{
		return FErrorCode;
	}

	private static String format(String AFormat, Object... Params)
	{
		StringBuilder sb = new StringBuilder();
		int next = 0;
		for (int i = 0; i < AFormat.length(); i++)
		{
			char c = AFormat.charAt(i);
			if ((c == '%') && (i + 1 < AFormat.length()) && ("sd".indexOf(AFormat.charAt(i + 1)) >= 0)
				&& (next < Params.length))
			{
				sb.append(Params[next++]);
				i++;
			}
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
