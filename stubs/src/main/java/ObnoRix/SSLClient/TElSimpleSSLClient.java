// Stand-in for the maker's SSL client, written from its callers in this project: a plain TCP
// connection, or TLS through the JDK's default SSL socket factory when enabled.
package ObnoRix.SSLClient;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLSocketFactory;

import org.freepascal.rtl.TObject;

/**
 * A client connection to one server. I/O failures come out as UncheckedIOException.
 */
public class TElSimpleSSLClient extends TObject
{
	private String FAddress = "";
	private int FPort;
	private boolean FEnabled = true;
	private Socket FSocket;
	private PushbackInputStream FInput;
	private OutputStream FOutput;
	private boolean FEndOfStream;

	public void setAddress(String Value)
	{
		FAddress = Value;
	}

	public void setPort(int Value)
	{
		FPort = Value;
	}

	public void setEnabled(boolean Value)
	{
		FEnabled = Value;
	}

	public void open()
	{
		if (FSocket != null)
			return;
		try
		{
			Socket socket = new Socket();
			socket.connect(new InetSocketAddress(FAddress, FPort), 10000);
			if (FEnabled)
				socket = ((SSLSocketFactory)SSLSocketFactory.getDefault()).createSocket(socket, FAddress, FPort, true);
			FSocket = socket;
			FInput = new PushbackInputStream(socket.getInputStream(), 1);
			FOutput = socket.getOutputStream();
			FEndOfStream = false;
		}
		catch (IOException e)
		{
			throw new UncheckedIOException("Cannot connect to " + FAddress + ":" + FPort, e);
		}
	}

	/**
	 * True while the connection is open and the server has not closed its side.
	 */
	public boolean getActive()
	{
		if ((FSocket == null) || FEndOfStream)
			return false;
		canReceive(1);
		return !FEndOfStream;
	}

	/**
	 * True when data is ready or arrives within Timeout milliseconds; the data stays unread.
	 */
	public boolean canReceive(int Timeout)
	{
		if ((FSocket == null) || FEndOfStream)
			return false;
		try
		{
			if (FInput.available() > 0)
				return true;
			FSocket.setSoTimeout(Math.max(Timeout, 1));
			int b = FInput.read();
			if (b < 0)
			{
				FEndOfStream = true;
				return false;
			}
			FInput.unread(b);
			return true;
		}
		catch (SocketTimeoutException e)
		{
			return false;
		}
		catch (IOException e)
		{
			FEndOfStream = true;
			return false;
		}
	}

	public void sendData(byte[] Buffer, int Size)
	{
		try
		{
			FOutput.write(Buffer, 0, Size);
			FOutput.flush();
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Reads into Buffer from Offset; with ReadAll it waits for all Size bytes. Returns the count
	 * read, less than Size only when the server closed the connection.
	 */
	public int receiveData(byte[] Buffer, int Offset, int Size, boolean ReadAll)
	{
		int done = 0;
		try
		{
			FSocket.setSoTimeout(0);
			while (done < Size)
			{
				int n = FInput.read(Buffer, Offset + done, Size - done);
				if (n < 0)
				{
					FEndOfStream = true;
					break;
				}
				done += n;
				if (!ReadAll)
					break;
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return done;
	}

	public void close(boolean Silent)
	{
		if (FSocket == null)
			return;
		try
		{
			FSocket.close();
		}
		catch (IOException e)
		{
			// closing anyway
		}
		FSocket = null;
		FInput = null;
		FOutput = null;
	}

	@Override
	public void Destroy()
	{
		close(true);
		super.Destroy();
	}
}
