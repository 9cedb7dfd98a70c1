/*
 * Implements an LDAP client on top of the inherited SSL client: each operation builds a request
 * stamped with the shared FCurrentMessageID, serializes and sends it through sendRequest, then
 * gathers the server's reply messages into a TElLDAPResponse through getResponse. Only bind calls
 * open, so the connection exists only after bind, which then authenticates by simple or SASL bind
 * as chosen by the auth type; unbind sends the unbind request and closes. Search properties set on
 * the instance feed the parameterless search, while searchURL runs a full open-bind-search-unbind
 * cycle on a fresh client. Request and response objects are freed in finally blocks, and a
 * response returned by search belongs to the caller.
 */
package ObnoRix.LDAP;

public class TElLDAPSClient extends ObnoRix.SSLClient.TElSimpleSSLClient
{
	/**
	 * Message ID written into every outgoing request; sendRequest raises it by one after each
	 * send, so consecutive requests get consecutive IDs.
	 */
	int FCurrentMessageID;
	/**
	 * How long getResponse waits for the first reply data before it gives up and returns an empty
	 * response; later messages in the same reply get only the fixed 100 wait.
	 */
	int FRecvTimeout;
	/**
	 * DN used by both bind paths; SASL bind also hands it to the SASL client as the user name.
	 */
	String FLDAPDN;
	String FPassword;
	ObnoRix.LDAP.TSBLDAPAuthenticationType FAuthType;
	String FSASLMechanism;
	String FBaseDN;
	ObnoRix.LDAP.TSBLDAPScope FScope;
	String FFilter;
	/**
	 * Raw comma-separated attribute string as given to setAttributes; FAttrsList holds the split
	 * form that the parameterless search sends.
	 */
	String FAttrs;
	ObnoRix.Base.TElStringList FAttrsList;
	boolean FAttrsOnly;
	/**
	 * Handler invoked by search only when the filter string equals the custom-filter marker and a
	 * handler method is assigned.
	 */
	ObnoRix.LDAP.TSBLDAPCustomSearchFilterEvent FOnCustomSearchFilter = new ObnoRix.LDAP.TSBLDAPCustomSearchFilterEvent();
	
	final void sendRequest(ObnoRix.LDAP.TElLDAPMessage[] Req)
	{
		byte[] Buf = new byte[0];
		int Size = 0;
		ObnoRix.Base.SBUtils.checkLicenseKey(3);
		if (!(ObnoRix.Base.SBUtils.swSPackageIncluded(23)))
		{
			throw new ObnoRix.Base.EElLicenseError("Your ObnoRix license key doesn't enable the requested functionality. Please check if you have a license for the components that you are trying to use.");
		}
		if (((ObnoRix.Base.SBUtils.getTimeLen() & 0xFFFFFFFFL) - 1L) != 0L)
		{
			ObnoRix.LDAP.SBLDAPSClient.tickCounter();
		}
		try
		{
			// The first saveToBuffer call gets an empty buffer and Size 0, and the Size it leaves
			// behind is used to allocate Buf; the second call then writes the encoded message into
			// that buffer.
			Size = 0;
			Buf = new byte[0];
			byte[][] bufHolder1 = new byte[][]{Buf};
			int[] sizeHolder1 = new int[1];
			sizeHolder1[0] = Size;
			Req[0].saveToBuffer(bufHolder1, 0, sizeHolder1);
			Buf = bufHolder1[0];
			Size = sizeHolder1[0];
			byte[][] bufHolder2 = new byte[][]{Buf};
			ObnoRix.Base.SBUtils.setLength(bufHolder2, Size);
			Buf = bufHolder2[0];
			byte[][] bufHolder3 = new byte[][]{Buf};
			int[] sizeHolder2 = new int[1];
			sizeHolder2[0] = Size;
			Req[0].saveToBuffer(bufHolder3, 0, sizeHolder2);
			Buf = bufHolder3[0];
			Size = sizeHolder2[0];
			sendData(Buf, Size);
			// The ID advances only after sendData returns, so a failed send leaves the next
			// request with the same ID.
			this.FCurrentMessageID += 1;
		}
		finally
		{
			byte[][] bufHolder4 = new byte[][]{Buf};
			ObnoRix.Base.SBUtils.releaseArray(bufHolder4);
			Buf = bufHolder4[0];
		}
	}
	
	final void getResponse(ObnoRix.LDAP.TElLDAPResponse[] Resp)
	{
		byte[] Buf = new byte[0];
		ObnoRix.LDAP.TElLDAPMessage Msg = null;
		int Offset = 0;
		int Size = 0;
		int FullSize = 0;
		// The first wait uses the configured receive timeout; if nothing arrives in that time the
		// method returns leaving Resp empty, and callers then report a wrong response.
		if (this.getActive() && canReceive(this.FRecvTimeout))
		{
			try
			{
				for (;;)
				{
					// Each further message must start within 100, so the loop keeps reading
					// messages while the server keeps sending and stops at the first quiet gap.
					if (!(this.getActive() && canReceive(100)))
					{
						break;
					}
					byte[][] bufHolder5 = new byte[][]{Buf};
					// Six bytes hold the two-byte header plus up to four more length bytes; the
					// buffer length is reset here for every message.
					ObnoRix.Base.SBUtils.setLength(bufHolder5, 6);
					Buf = bufHolder5[0];
					Offset = 0;
					if (this.getActive() && canReceive(100))
					{
						// Reads the tag byte and the first length byte together.
						Size = 2;
						receiveData(Buf, 0, Size, true);
						Offset += Size;
					}
					byte[][] bufHolder6 = new byte[][]{Buf};
					Size = ObnoRix.LDAP.SBLDAPSCore.getMessageLenSize(bufHolder6, Offset);
					Buf = bufHolder6[0];
					// One length byte has already been read, so one less is still to come; for
					// example a length-size result of 3 leaves 2 more bytes, read into positions 2
					// and 3, ending with Offset at 4.
					Size -= 1;
					// The remaining length bytes must fit in the four free bytes of the six-byte
					// header buffer, otherwise the reply is rejected as malformed.
					if (Size > ((Buf != null? Buf.length : 0) - Offset))
					{
						throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_WRONG_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_GET_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SWrongResponse);
					}
					if (Size > 0)
					{
						if (this.getActive() && canReceive(100))
						{
							receiveData(Buf, Offset, Size, true);
							Offset += Size;
						}
					}
					byte[][] bufHolder7 = new byte[][]{Buf};
					FullSize = ObnoRix.LDAP.SBLDAPSCore.getMessageLen(bufHolder7, Offset);
					Buf = bufHolder7[0];
					// The decoded total message length can never be shorter than the header
					// already consumed.
					if (FullSize < Offset)
					{
						throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_WRONG_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_GET_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SWrongResponse);
					}
					if (this.getActive() && canReceive(100))
					{
						// the buffer grows with the data actually received
						while (Offset < FullSize)
						{
							// Each chunk is at most the bytes already held, so the buffer at most
							// doubles per step; with Offset 4 and FullSize 100 the reads are 4, 8,
							// 16, 32 and then the remaining 36 bytes.
							Size = java.lang.Math.min(FullSize - Offset, java.lang.Math.max(Offset, 1));
							byte[][] bufHolder8 = new byte[][]{Buf};
							ObnoRix.Base.SBUtils.setLength(bufHolder8, Offset + Size);
							Buf = bufHolder8[0];
							receiveData(Buf, Offset, Size, true);
							Offset += Size;
						}
					}
					byte[][] bufHolder9 = new byte[][]{Buf};
					// The tag is read from the complete message in bytes 0 to Offset, and only the
					// response types listed below are accepted.
					int MessageType = ObnoRix.LDAP.SBLDAPSCore.getMessageType(bufHolder9, Offset);
					Buf = bufHolder9[0];
					// BER application tags of the LDAP response operations
					switch (MessageType)
					{
						case ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_RES_BIND:
							{
								byte[][] bufHolder10 = new byte[][]{Buf};
								Msg = new ObnoRix.LDAP.TElLDAPBindResponseMessage(bufHolder10, 0, Offset);
								Buf = bufHolder10[0];
								break;
							}

						case ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_RES_SEARCH_ENTRY:
							{
								byte[][] bufHolder16 = new byte[][]{Buf};
								Msg = new ObnoRix.LDAP.TElLDAPSearchEntryMessage(bufHolder16, 0, Offset);
								Buf = bufHolder16[0];
								break;
							}

						case ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_RES_SEARCH_RESULT:
							{
								byte[][] bufHolder11 = new byte[][]{Buf};
								Msg = new ObnoRix.LDAP.TElLDAPResultMessage(bufHolder11, 0, Offset);
								Buf = bufHolder11[0];
								break;
							}

						// Modify, add and delete replies carry only a result, so they share the
						// plain result message type with the search-done reply.
						case ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_RES_MODIFY:
							{
								byte[][] bufHolder12 = new byte[][]{Buf};
								Msg = new ObnoRix.LDAP.TElLDAPResultMessage(bufHolder12, 0, Offset);
								Buf = bufHolder12[0];
								break;
							}

						case ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_RES_ADD:
							{
								byte[][] bufHolder13 = new byte[][]{Buf};
								Msg = new ObnoRix.LDAP.TElLDAPResultMessage(bufHolder13, 0, Offset);
								Buf = bufHolder13[0];
								break;
							}

						case ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_RES_DELETE:
							{
								byte[][] bufHolder14 = new byte[][]{Buf};
								Msg = new ObnoRix.LDAP.TElLDAPResultMessage(bufHolder14, 0, Offset);
								Buf = bufHolder14[0];
								break;
							}

						case ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_RES_SEARCH_REFERENCE:
							{
								byte[][] bufHolder17 = new byte[][]{Buf};
								Msg = new ObnoRix.LDAP.TElLDAPSearchReferenceMessage(bufHolder17, 0, Offset);
								Buf = bufHolder17[0];
								break;
							}

						default:
							// Any other tag ends reading with an error; messages already added
							// stay in Resp, and the finally block still releases the buffer.
							throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_WRONG_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_GET_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SWrongResponse);

					}
					ObnoRix.LDAP.TElLDAPMessage[] msgHolder1 = new ObnoRix.LDAP.TElLDAPMessage[]{Msg};
					// Ownership of the parsed message passes to the response list, in arrival
					// order.
					Resp[0].add(msgHolder1);
					Msg = msgHolder1[0];
				}
			}
			finally
			{
				byte[][] bufHolder18 = new byte[][]{Buf};
				ObnoRix.Base.SBUtils.releaseArray(bufHolder18);
				Buf = bufHolder18[0];
			}
		}
	}
	
	/**
	 * Sends one simple bind with the stored DN and password and requires exactly one successful
	 * bind reply; a failing result code is raised as a server error that carries that code.
	 */
	final void bindSimple()
	{
		ObnoRix.LDAP.TElLDAPMessage Req = null;
		ObnoRix.LDAP.TElLDAPResponse Resp = null;
		ObnoRix.LDAP.TElLDAPBindResponseMessage Bind = null;
		Req = null;
		Resp = null;
		Req = new ObnoRix.LDAP.TElLDAPSimpleBindMessage(this.FCurrentMessageID, this.FLDAPDN, this.FPassword);
		Resp = new ObnoRix.LDAP.TElLDAPResponse();
		try
		{
			sendRequest(new ObnoRix.LDAP.TElLDAPMessage[]{Req});
			getResponse(new ObnoRix.LDAP.TElLDAPResponse[]{Resp});
			if ((Resp.getCount() != 1))
			{
				throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_WRONG_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_BIND, ObnoRix.LDAP.SBLDAPSCore.SWrongResponse);
			}
			if (!((Resp.getMessage(0) instanceof ObnoRix.LDAP.TElLDAPBindResponseMessage)))
			{
				throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_WRONG_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_BIND, ObnoRix.LDAP.SBLDAPSCore.SWrongResponse);
			}
			Bind = (ObnoRix.LDAP.TElLDAPBindResponseMessage)Resp.getMessage(0);
			if (!(Bind.getSuccess()))
			{
				throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_SERVER_ERROR, Bind.getResultCode(), ObnoRix.LDAP.SBLDAPSCore.SServerError, Bind.getResultCode());
			}
		}
		finally
		{
			Object[] reqHolder = new Object[]{Req};
			ObnoRix.Base.SBUtils.freeAndNil(reqHolder);
			Req = (ObnoRix.LDAP.TElLDAPMessage)reqHolder[0];
			Object[] respHolder = new Object[]{Resp};
			ObnoRix.Base.SBUtils.freeAndNil(respHolder);
			Resp = (ObnoRix.LDAP.TElLDAPResponse)respHolder[0];
		}
	}
	
	/**
	 * Runs a SASL exchange: the SASL client's initial response goes out in the first bind, then
	 * each server challenge is answered with another bind while the server reports success or
	 * bind-in-progress and the SASL client is not complete. The method ends normally only when the
	 * last result code is success; the SASL client and both byte buffers are released in every
	 * case.
	 */
	final void bindSASL()
	{
		byte[] Challenge = new byte[0];
		byte[] Response = new byte[0];
		ObnoRix.Base.TElSASLClient SASLClient = null;
		ObnoRix.LDAP.TElLDAPMessage Req = null;
		ObnoRix.LDAP.TElLDAPResponse Resp = null;
		int Res = 0;
		Res = 2;
		SASLClient = null;
		Req = null;
		Resp = null;
		try
		{
			SASLClient = ObnoRix.Base.SBSASL.createSASLClient(this.FSASLMechanism);
			if (SASLClient == null)
			{
				// An unknown or unsupported mechanism name yields no client and fails as an
				// authentication error before anything is sent.
				throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_AUTH_ERROR, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_SASL, ObnoRix.LDAP.SBLDAPSCore.SSASLError);
			}
			SASLClient.setValue("UserName", this.FLDAPDN);
			SASLClient.setValue("Password", this.FPassword);
			byte[][] bufHolder19 = new byte[][]{Challenge};
			ObnoRix.Base.SBUtils.setLength(bufHolder19, 0);
			Challenge = bufHolder19[0];
			byte[][] bufHolder20 = new byte[][]{Response};
			ObnoRix.Base.SBUtils.setLength(bufHolder20, 0);
			Response = bufHolder20[0];
			byte[][] bufHolder21 = new byte[1][];
			org.freepascal.rtl.system.fpc_initialize_array_dynarr(bufHolder21,0);
			// An empty challenge asks the SASL client for its initial response, which may itself
			// be empty.
			SASLClient.processChallenge(Challenge, bufHolder21);
			Response = bufHolder21[0];
			Req = new ObnoRix.LDAP.TElLDAPSASLBindMessage(this.FCurrentMessageID, this.FLDAPDN, this.FPassword, this.FSASLMechanism, Response, Response != null? Response.length : 0);
			Resp = new ObnoRix.LDAP.TElLDAPResponse();
			try
			{
				sendRequest(new ObnoRix.LDAP.TElLDAPMessage[]{Req});
				getResponse(new ObnoRix.LDAP.TElLDAPResponse[]{Resp});
				if ((Resp.getCount() != 1))
				{
					throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_WRONG_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_BIND, ObnoRix.LDAP.SBLDAPSCore.SWrongResponse);
				}
				if (!((Resp.getMessage(0) instanceof ObnoRix.LDAP.TElLDAPBindResponseMessage)))
				{
					throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_WRONG_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_BIND, ObnoRix.LDAP.SBLDAPSCore.SWrongResponse);
				}
				Res = ((ObnoRix.LDAP.TElLDAPBindResponseMessage)Resp.getMessage(0)).getResultCode();
				// The server credentials from this reply become the challenge for the next round
				// of the loop.
				Challenge = ObnoRix.Base.SBUtils.bytesOfString(((ObnoRix.LDAP.TElLDAPBindResponseMessage)Resp.getMessage(0)).getServerSaslCreds());
			}
			finally
			{
				Object[] reqHolder = new Object[]{Req};
				ObnoRix.Base.SBUtils.freeAndNil(reqHolder);
				Req = (ObnoRix.LDAP.TElLDAPMessage)reqHolder[0];
				Object[] respHolder = new Object[]{Resp};
				ObnoRix.Base.SBUtils.freeAndNil(respHolder);
				Resp = (ObnoRix.LDAP.TElLDAPResponse)respHolder[0];
			}
			while (!(SASLClient.getComplete()))
			{
				// Any other result code ends the loop at once; the final check below then raises
				// it as a server error.
				if (!((Res == ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_RESULT_SUCCESS) || (Res == ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_RESULT_SASL_BIND_IN_PROGRESS)))
				{
					break;
				}
				try
				{
					byte[][] bufHolder22 = new byte[1][];
					org.freepascal.rtl.system.fpc_initialize_array_dynarr(bufHolder22,0);
					SASLClient.processChallenge(Challenge, bufHolder22);
					Response = bufHolder22[0];
				}
				catch(java.lang.Exception E)
				{
					// Exceptions the default handler selects are rethrown; others end the exchange
					// by sending a bind with empty DN and password, mechanism PLAIN and no
					// credentials, with no reply read.
					if (ObnoRix.Base.SBUtils.defaultExceptionHandler(E))
					{
						throw E;
					}
					Req = new ObnoRix.LDAP.TElLDAPSASLBindMessage(this.FCurrentMessageID, "", "", "PLAIN", null, 0);
					try
					{
						sendRequest(new ObnoRix.LDAP.TElLDAPMessage[]{Req});
					}
					finally
					{
						Object[] reqHolder = new Object[]{Req};
						ObnoRix.Base.SBUtils.freeAndNil(reqHolder);
						Req = (ObnoRix.LDAP.TElLDAPMessage)reqHolder[0];
					}
					// After this break Res still holds the last server code, so unless it was
					// success the final check raises a server error.
					break;
				}
				// In progress means the server expects another round, so the new response is sent
				// and the next result and challenge are read the same way as the first round.
				if (Res == ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_RESULT_SASL_BIND_IN_PROGRESS)
				{
					Req = new ObnoRix.LDAP.TElLDAPSASLBindMessage(this.FCurrentMessageID, this.FLDAPDN, this.FPassword, this.FSASLMechanism, Response, Response != null? Response.length : 0);
					Resp = new ObnoRix.LDAP.TElLDAPResponse();
					try
					{
						sendRequest(new ObnoRix.LDAP.TElLDAPMessage[]{Req});
						getResponse(new ObnoRix.LDAP.TElLDAPResponse[]{Resp});
						if ((Resp.getCount() != 1))
						{
							throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_WRONG_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_BIND, ObnoRix.LDAP.SBLDAPSCore.SWrongResponse);
						}
						if (!((Resp.getMessage(0) instanceof ObnoRix.LDAP.TElLDAPBindResponseMessage)))
						{
							throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_WRONG_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_BIND, ObnoRix.LDAP.SBLDAPSCore.SWrongResponse);
						}
						Res = ((ObnoRix.LDAP.TElLDAPBindResponseMessage)Resp.getMessage(0)).getResultCode();
						Challenge = ObnoRix.Base.SBUtils.bytesOfString(((ObnoRix.LDAP.TElLDAPBindResponseMessage)Resp.getMessage(0)).getServerSaslCreds());
					}
					finally
					{
						Object[] reqHolder = new Object[]{Req};
						ObnoRix.Base.SBUtils.freeAndNil(reqHolder);
						Req = (ObnoRix.LDAP.TElLDAPMessage)reqHolder[0];
						Object[] respHolder = new Object[]{Resp};
						ObnoRix.Base.SBUtils.freeAndNil(respHolder);
						Resp = (ObnoRix.LDAP.TElLDAPResponse)respHolder[0];
					}
				}
				else
				{
					// The server already reports success, so a non-empty response still pending on
					// the client side is treated as a failed authentication.
					if ((Response != null? Response.length : 0) > 0)
					{
						throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_AUTH_ERROR, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_SASL, ObnoRix.LDAP.SBLDAPSCore.SSASLError);
					}
				}
			}
			if (Res != ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_RESULT_SUCCESS)
			{
				throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_SERVER_ERROR, Res, ObnoRix.LDAP.SBLDAPSCore.SServerError, Res);
			}
		}
		finally
		{
			Object[] saslHolder = new Object[]{SASLClient};
			ObnoRix.Base.SBUtils.freeAndNil(saslHolder);
			SASLClient = (ObnoRix.Base.TElSASLClient)saslHolder[0];
			byte[][] bufHolder23 = new byte[][]{Challenge};
			ObnoRix.Base.SBUtils.releaseArray(bufHolder23);
			Challenge = bufHolder23[0];
			byte[][] bufHolder24 = new byte[][]{Response};
			ObnoRix.Base.SBUtils.releaseArray(bufHolder24);
			Response = bufHolder24[0];
		}
	}
	
	/**
	 * Stores the raw string and rebuilds FAttrsList from it; an empty value leaves the list empty,
	 * so the parameterless search then requests no specific attributes.
	 */
	public final void setAttributes(String Value)
	{
		this.FAttrs = Value;
		this.FAttrsList.clear();
		if (!(ObnoRix.Base.SBStrUtils.stringIsEmpty(this.FAttrs)))
		{
			ObnoRix.Base.TElStringList[] listHolder = new ObnoRix.Base.TElStringList[]{this.FAttrsList};
			// Splits on commas into the list, passing a space as the extra character argument.
			ObnoRix.LDAP.SBLDAPSClient.split(this.FAttrs, ',', new char[]{' '}, listHolder);
			this.FAttrsList = listHolder[0];
		}
	}
	
	public TElLDAPSClient()
	{
		super();
		setEnabled(false);
		// Draws random IDs until one is positive, so the first request never carries zero or a
		// negative ID.
		do
		{
			this.FCurrentMessageID = ObnoRix.Base.SBRandom.sbRndGenerate(Integer.MAX_VALUE);
		} while (!((this.FCurrentMessageID > 0)));
		setPort(ObnoRix.LDAP.SBLDAPSClient.SB_LDAP_PORT);
		this.FLDAPDN = "";
		this.FPassword = "";
		this.FRecvTimeout = 5000;
		// Defaults are simple authentication with empty DN and password, base scope and an empty
		// filter; the SASL mechanism only matters once the auth type selects SASL.
		this.FAuthType = ObnoRix.LDAP.TSBLDAPAuthenticationType.autSimple;
		this.FSASLMechanism = "CRAM-MD5";
		this.FBaseDN = "";
		this.FScope = ObnoRix.LDAP.TSBLDAPScope.scBase;
		this.FFilter = "";
		this.FAttrsList = new ObnoRix.Base.TElStringList();
		this.FAttrsOnly = false;
	}
	
	@Override
	public void Destroy()
	{
		// The attribute list is owned by this object and freed here; the stored strings are
		// cleared before the inherited teardown runs.
		Object[] listHolder = new Object[]{this.FAttrsList};
		ObnoRix.Base.SBUtils.freeAndNil(listHolder);
		this.FAttrsList = (ObnoRix.Base.TElStringList)listHolder[0];
		this.FLDAPDN = "";
		this.FPassword = "";
		this.FBaseDN = "";
		this.FFilter = "";
		super.Destroy();
	}
	
	public final void bind()
	{
		// Opens the connection first; the auth type ordinal then picks simple bind for 0 and SASL
		// bind for 1, and any other value leaves the connection open but unauthenticated.
		open();
		switch (getAuthType().fpcOrdinal())
		{
			case 0:
				bindSimple();
				break;

			case 1:
				bindSASL();
				break;

		}
	}
	
	public final void unbind()
	{
		ObnoRix.LDAP.TElLDAPMessage Req = null;
		Req = null;
		// The unbind request is sent only while connected and no reply is read; close runs
		// afterwards whether or not the connection was active.
		if (getActive())
		{
			Req = new ObnoRix.LDAP.TElLDAPUnbindMessage(this.FCurrentMessageID);
			try
			{
				sendRequest(new ObnoRix.LDAP.TElLDAPMessage[]{Req});
			}
			finally
			{
				Object[] reqHolder = new Object[]{Req};
				ObnoRix.Base.SBUtils.freeAndNil(reqHolder);
				Req = (ObnoRix.LDAP.TElLDAPMessage)reqHolder[0];
			}
		}
		close(false);
	}
	
	/**
	 * Sends one search and returns the reply messages; the caller owns the returned response. When
	 * the last message is the search-done result it must be successful and is then removed, so the
	 * caller sees only entries and references. On any error the response is freed and the
	 * exception rethrown, and the request is freed in every case.
	 */
	public ObnoRix.LDAP.TElLDAPResponse search(String BaseDN, ObnoRix.LDAP.TSBLDAPScope Scope, String Filter, String[] Attrs, boolean AttrsOnly)
	{
		ObnoRix.LDAP.TElLDAPResponse result = null;
		ObnoRix.LDAP.TElLDAPMessage Req = null;
		ObnoRix.LDAP.TElLDAPMessage Last = null;
		Req = null;
		Last = null;
		result = null;
		try
		{
			Req = new ObnoRix.LDAP.TElLDAPSearchMessage(this.FCurrentMessageID, BaseDN, Scope, Filter, Attrs, AttrsOnly);
			result = new ObnoRix.LDAP.TElLDAPResponse();
			try
			{
				// The custom-filter marker lets the handler shape the request's filter tag before
				// it is serialized; without an assigned handler the request is sent as built.
				if (ObnoRix.Base.SBStrUtils.stringEquals(Filter, ObnoRix.LDAP.SBLDAPSCore.SCustomFilter))
				{
					if (this.FOnCustomSearchFilter.method.code != null)
					{
						this.FOnCustomSearchFilter.invoke(this, (ObnoRix.LDAP.TElLDAPSearchMessage)Req, ((ObnoRix.LDAP.TElLDAPSearchMessage)Req).getFilterTag());
					}
				}
				sendRequest(new ObnoRix.LDAP.TElLDAPMessage[]{Req});
				getResponse(new ObnoRix.LDAP.TElLDAPResponse[]{result});
				// No reply messages at all within the receive timeout counts as a wrong response.
				if (!((result.getCount() != 0)))
				{
					throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_WRONG_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_SEARCH, ObnoRix.LDAP.SBLDAPSCore.SWrongResponse);
				}
				Last = result.getMessage(result.getCount() - 1);
				// If reading stopped before the search-done result arrived, the last message is an
				// entry or reference and the response is returned as it is, without a result-code
				// check.
				if (Last.getCode() == ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_RES_SEARCH_RESULT)
				{
					if (!(((ObnoRix.LDAP.TElLDAPResultMessage)Last).getSuccess()))
					{
						throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_SERVER_ERROR, ((ObnoRix.LDAP.TElLDAPResultMessage)Last).getResultCode(), ObnoRix.LDAP.SBLDAPSCore.SServerError, ((ObnoRix.LDAP.TElLDAPResultMessage)Last).getResultCode());
					}
					result.remove(new ObnoRix.LDAP.TElLDAPMessage[]{Last});
				}
			}
			catch(java.lang.Throwable E)
			{
				Object[] resultHolder = new Object[]{result};
				ObnoRix.Base.SBUtils.freeAndNil(resultHolder);
				result = (ObnoRix.LDAP.TElLDAPResponse)resultHolder[0];
				throw E;
			}
		}
		finally
		{
			Object[] reqHolder = new Object[]{Req};
			ObnoRix.Base.SBUtils.freeAndNil(reqHolder);
			Req = (ObnoRix.LDAP.TElLDAPMessage)reqHolder[0];
		}
		return result;
	}
	
	/**
	 * Uses the custom-filter marker as the filter string, so the assigned custom filter handler,
	 * if any, builds the filter.
	 */
	public ObnoRix.LDAP.TElLDAPResponse search(String BaseDN, ObnoRix.LDAP.TSBLDAPScope Scope, String[] Attrs, boolean AttrsOnly)
	{
		ObnoRix.LDAP.TElLDAPResponse result = null;
		result = search(BaseDN, Scope, ObnoRix.LDAP.SBLDAPSCore.SCustomFilter, Attrs, AttrsOnly);
		return result;
	}
	
	public ObnoRix.LDAP.TElLDAPResponse search(String BaseDN, ObnoRix.LDAP.TSBLDAPScope Scope, ObnoRix.LDAP.TElLDAPSSearchFilter Filter, String[] Attrs, boolean AttrsOnly)
	{
		ObnoRix.LDAP.TElLDAPResponse result = null;
		// The filter object is sent as its string form.
		result = search(BaseDN, Scope, Filter.toString(), Attrs, AttrsOnly);
		return result;
	}
	
	/**
	 * Runs a search from the instance properties, copying FAttrsList into an array for the
	 * request; with an empty list the array is empty.
	 */
	public ObnoRix.LDAP.TElLDAPResponse search()
	{
		String[] Attrs = new String[0];
		ObnoRix.LDAP.TElLDAPResponse result = null;
		int i = 0;
		result = null;
		try
		{
			String[][] stringsHolder1 = new String[][]{Attrs};
			ObnoRix.Base.SBUtils.setLength(stringsHolder1, this.FAttrsList.getCount());
			Attrs = stringsHolder1[0];
			for (i = 0; i <= (this.FAttrsList.getCount() - 1); i++)
			{
				Attrs[i] = this.FAttrsList.getString(i);
			}
			result = search(this.FBaseDN, this.FScope, this.FFilter, Attrs, this.FAttrsOnly);
		}
		finally
		{
			String[][] stringsHolder2 = new String[][]{Attrs};
			ObnoRix.Base.SBUtils.releaseArray(stringsHolder2);
			Attrs = stringsHolder2[0];
		}
		return result;
	}
	
	/**
	 * Builds a fresh client from the URL's host, port and attributes, binds it with the default
	 * empty DN and password using simple authentication, and searches only if the connection is
	 * active; otherwise the result is null. The client is unbound and freed before returning,
	 * while the returned response belongs to the caller.
	 */
	public static ObnoRix.LDAP.TElLDAPResponse searchURL(java.lang.Class<? extends TElLDAPSClient> ClassType, String URL)
	{
		String[] Attrs = new String[0];
		ObnoRix.LDAP.TElLDAPResponse result = null;
		TElLDAPSClient Client = null;
		ObnoRix.LDAP.TElLDAPURL LdapURL = null;
		int i = 0;
		result = null;
		LdapURL = new ObnoRix.LDAP.TElLDAPURL(URL);
		Client = new TElLDAPSClient();
		try
		{
			Client.setAddress(LdapURL.getHost());
			// Only the low 16 bits of the URL port are used.
			Client.setPort(LdapURL.getPort() & 0xFFFF);
			String[][] stringsHolder3 = new String[][]{Attrs};
			ObnoRix.Base.SBUtils.setLength(stringsHolder3, LdapURL.getAttributes().getCount());
			Attrs = stringsHolder3[0];
			for (i = 0; i <= (LdapURL.getAttributes().getCount() - 1); i++)
			{
				Attrs[i] = LdapURL.getAttributes().getString(i);
			}
			Client.bind();
			try
			{
				if (Client.getActive())
				{
					// The search always asks for attribute values, not only attribute names.
					result = Client.search(LdapURL.getDN(), LdapURL.getScope(), LdapURL.getFilter(), Attrs, false);
				}
			}
			finally
			{
				// Unbind runs even when the search throws, and the client and URL are freed in the
				// outer finally.
				Client.unbind();
			}
		}
		finally
		{
			Object[] clientHolder = new Object[]{Client};
			ObnoRix.Base.SBUtils.freeAndNil(clientHolder);
			Client = (TElLDAPSClient)clientHolder[0];
			Object[] urlHolder = new Object[]{LdapURL};
			ObnoRix.Base.SBUtils.freeAndNil(urlHolder);
			LdapURL = (ObnoRix.LDAP.TElLDAPURL)urlHolder[0];
			String[][] stringsHolder4 = new String[][]{Attrs};
			ObnoRix.Base.SBUtils.releaseArray(stringsHolder4);
			Attrs = stringsHolder4[0];
		}
		return result;
	}
	
	/**
	 * Sends a delete for the DN and expects exactly one result message; an unsuccessful result is
	 * raised as a server error with its code.
	 */
	public void remove(String DN)
	{
		ObnoRix.LDAP.TElLDAPMessage Req = null;
		ObnoRix.LDAP.TElLDAPResponse Resp = null;
		Req = null;
		Resp = null;
		Req = new ObnoRix.LDAP.TElLDAPDeleteMessage(this.FCurrentMessageID, DN);
		Resp = new ObnoRix.LDAP.TElLDAPResponse();
		try
		{
			sendRequest(new ObnoRix.LDAP.TElLDAPMessage[]{Req});
			getResponse(new ObnoRix.LDAP.TElLDAPResponse[]{Resp});
			if ((Resp.getCount() != 1))
			{
				throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_WRONG_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_DELETE, ObnoRix.LDAP.SBLDAPSCore.SWrongResponse);
			}
			if (!((Resp.getMessage(0) instanceof ObnoRix.LDAP.TElLDAPResultMessage)))
			{
				throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_WRONG_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_DELETE, ObnoRix.LDAP.SBLDAPSCore.SWrongResponse);
			}
			if (!(((ObnoRix.LDAP.TElLDAPResultMessage)Resp.getMessage(0)).getSuccess()))
			{
				throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_SERVER_ERROR, ((ObnoRix.LDAP.TElLDAPResultMessage)Resp.getMessage(0)).getResultCode(), ObnoRix.LDAP.SBLDAPSCore.SServerError, ((ObnoRix.LDAP.TElLDAPResultMessage)Resp.getMessage(0)).getResultCode());
			}
		}
		finally
		{
			Object[] reqHolder = new Object[]{Req};
			ObnoRix.Base.SBUtils.freeAndNil(reqHolder);
			Req = (ObnoRix.LDAP.TElLDAPMessage)reqHolder[0];
			Object[] respHolder = new Object[]{Resp};
			ObnoRix.Base.SBUtils.freeAndNil(respHolder);
			Resp = (ObnoRix.LDAP.TElLDAPResponse)respHolder[0];
		}
	}
	
	/**
	 * Expects exactly one result message for the request and raises a failing result code as a
	 * server error tagged with the add source.
	 */
	public final void add(String DN, ObnoRix.LDAP.TElLDAPPartialAttribute[] Attrs)
	{
		ObnoRix.LDAP.TElLDAPMessage Req = null;
		ObnoRix.LDAP.TElLDAPResponse Resp = null;
		Req = null;
		Resp = null;
		Req = new ObnoRix.LDAP.TElLDAPModifyMessage(this.FCurrentMessageID, DN, Attrs);
		Resp = new ObnoRix.LDAP.TElLDAPResponse();
		try
		{
			sendRequest(new ObnoRix.LDAP.TElLDAPMessage[]{Req});
			getResponse(new ObnoRix.LDAP.TElLDAPResponse[]{Resp});
			if ((Resp.getCount() != 1))
			{
				throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_WRONG_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_ADD, ObnoRix.LDAP.SBLDAPSCore.SWrongResponse);
			}
			if (!((Resp.getMessage(0) instanceof ObnoRix.LDAP.TElLDAPResultMessage)))
			{
				throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_WRONG_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_ADD, ObnoRix.LDAP.SBLDAPSCore.SWrongResponse);
			}
			if (!(((ObnoRix.LDAP.TElLDAPResultMessage)Resp.getMessage(0)).getSuccess()))
			{
				throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_SERVER_ERROR, ((ObnoRix.LDAP.TElLDAPResultMessage)Resp.getMessage(0)).getResultCode(), ObnoRix.LDAP.SBLDAPSCore.SServerError, ((ObnoRix.LDAP.TElLDAPResultMessage)Resp.getMessage(0)).getResultCode());
			}
		}
		finally
		{
			Object[] reqHolder = new Object[]{Req};
			ObnoRix.Base.SBUtils.freeAndNil(reqHolder);
			Req = (ObnoRix.LDAP.TElLDAPMessage)reqHolder[0];
			Object[] respHolder = new Object[]{Resp};
			ObnoRix.Base.SBUtils.freeAndNil(respHolder);
			Resp = (ObnoRix.LDAP.TElLDAPResponse)respHolder[0];
		}
	}
	
	/**
	 * Expects exactly one result message for the modify request; a failing result code is raised
	 * as a server error tagged with the modify source.
	 */
	public void modify(String DN, ObnoRix.LDAP.TElLDAPPartialAttribute[] Attrs)
	{
		ObnoRix.LDAP.TElLDAPMessage Req = null;
		ObnoRix.LDAP.TElLDAPResponse Resp = null;
		Req = null;
		Resp = null;
		Req = new ObnoRix.LDAP.TElLDAPModifyMessage(this.FCurrentMessageID, DN, Attrs);
		Resp = new ObnoRix.LDAP.TElLDAPResponse();
		try
		{
			sendRequest(new ObnoRix.LDAP.TElLDAPMessage[]{Req});
			getResponse(new ObnoRix.LDAP.TElLDAPResponse[]{Resp});
			if ((Resp.getCount() != 1))
			{
				throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_WRONG_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_MODIFY, ObnoRix.LDAP.SBLDAPSCore.SWrongResponse);
			}
			if (!((Resp.getMessage(0) instanceof ObnoRix.LDAP.TElLDAPResultMessage)))
			{
				throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_WRONG_RESPONSE, ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_SOURCE_MODIFY, ObnoRix.LDAP.SBLDAPSCore.SWrongResponse);
			}
			if (!(((ObnoRix.LDAP.TElLDAPResultMessage)Resp.getMessage(0)).getSuccess()))
			{
				throw new ObnoRix.LDAP.EElLDAPSClientError(ObnoRix.LDAP.SBLDAPSCore.SB_LDAP_ERROR_SERVER_ERROR, ((ObnoRix.LDAP.TElLDAPResultMessage)Resp.getMessage(0)).getResultCode(), ObnoRix.LDAP.SBLDAPSCore.SServerError, ((ObnoRix.LDAP.TElLDAPResultMessage)Resp.getMessage(0)).getResultCode());
			}
		}
		finally
		{
			Object[] reqHolder = new Object[]{Req};
			ObnoRix.Base.SBUtils.freeAndNil(reqHolder);
			Req = (ObnoRix.LDAP.TElLDAPMessage)reqHolder[0];
			Object[] respHolder = new Object[]{Resp};
			ObnoRix.Base.SBUtils.freeAndNil(respHolder);
			Resp = (ObnoRix.LDAP.TElLDAPResponse)respHolder[0];
		}
	}
	
	public int getReceiveTimeout()
	{
		int result = 0;
		result = this.FRecvTimeout;
		return result;
	}
	
	/**
	 * Takes effect on the next getResponse call, where it bounds only the wait for the first reply
	 * data.
	 */
	public void setReceiveTimeout(int newValue)
	{
		this.FRecvTimeout = newValue;
	}
	
	public String getLDAPDN()
	{
		String result = "";
		result = this.FLDAPDN;
		return result;
	}
	
	public void setLDAPDN(String newValue)
	{
		this.FLDAPDN = newValue;
	}
	
	public String getPassword()
	{
		String result = "";
		result = this.FPassword;
		return result;
	}
	
	public void setPassword(String newValue)
	{
		this.FPassword = newValue;
	}
	
	public ObnoRix.LDAP.TSBLDAPAuthenticationType getAuthType()
	{
		ObnoRix.LDAP.TSBLDAPAuthenticationType result = ObnoRix.LDAP.TSBLDAPAuthenticationType.autSimple;
		result = this.FAuthType;
		return result;
	}
	
	/**
	 * Selects which bind path bind takes, by ordinal.
	 */
	public void setAuthType(ObnoRix.LDAP.TSBLDAPAuthenticationType newValue)
	{
		this.FAuthType = newValue;
	}
	
	public String getSASLMechanism()
	{
		String result = "";
		result = this.FSASLMechanism;
		return result;
	}
	
	/**
	 * Passed to the SASL client factory and into every SASL bind message; an unsupported name
	 * fails bindSASL before sending.
	 */
	public void setSASLMechanism(String newValue)
	{
		this.FSASLMechanism = newValue;
	}
	
	public String getBaseDN()
	{
		String result = "";
		result = this.FBaseDN;
		return result;
	}
	
	/**
	 * Base DN, scope, filter and attributes-only flag are read only by the parameterless search.
	 */
	public void setBaseDN(String newValue)
	{
		this.FBaseDN = newValue;
	}
	
	public ObnoRix.LDAP.TSBLDAPScope getScope()
	{
		ObnoRix.LDAP.TSBLDAPScope result = ObnoRix.LDAP.TSBLDAPScope.scBase;
		result = this.FScope;
		return result;
	}
	
	public void setScope(ObnoRix.LDAP.TSBLDAPScope newValue)
	{
		this.FScope = newValue;
	}
	
	public String getFilter()
	{
		String result = "";
		result = this.FFilter;
		return result;
	}
	
	public void setFilter(String newValue)
	{
		this.FFilter = newValue;
	}
	
	/**
	 * Returns the string as set; the split list is what searches actually use.
	 */
	public String getAttributes()
	{
		String result = "";
		result = this.FAttrs;
		return result;
	}
	
	public boolean getAttributesOnly()
	{
		boolean result = false;
		result = this.FAttrsOnly;
		return result;
	}
	
	public void setAttributesOnly(boolean newValue)
	{
		this.FAttrsOnly = newValue;
	}
	
	public ObnoRix.LDAP.TSBLDAPCustomSearchFilterEvent getOnCustomSearchFilter()
	{
		// The stored handler is copied into a new event object, so the returned object is separate
		// from the field.
		ObnoRix.LDAP.TSBLDAPCustomSearchFilterEvent result = new ObnoRix.LDAP.TSBLDAPCustomSearchFilterEvent();
		this.FOnCustomSearchFilter.fpcDeepCopy(result);
		return result;
	}
	
	public void setOnCustomSearchFilter(ObnoRix.LDAP.TSBLDAPCustomSearchFilterEvent newValue)
	{
		// Copies into the existing field object rather than replacing the reference, so the field
		// is never null.
		newValue.fpcDeepCopy(this.FOnCustomSearchFilter);
	}
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public static void fpc_init_typed_consts_helper()
	{
	}
}
