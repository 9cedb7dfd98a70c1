/*
 * Parses an LDAP URL into host, port, DN, attribute list, search scope, filter and extensions, and
 * exposes them through getters. The constructor URL-decodes the text and copies each field into a
 * one-element array that stands for a by-reference parameter. It then calls parseLdapUrl, which
 * writes its results back through those arrays, and copies them into the fields. The attribute
 * list is created by the constructor, filled in place during parsing, and released in Destroy.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBEncoding;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElStringList;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElLDAPURL extends TObject
{
	/**
	 * Keeps the URL exactly as passed in, before decoding.
	 */
	String FURL;
	String FHost;
	/**
	 * Held as a Java short, so ports above 32767 are stored as negative values.
	 */
	short FPort;
	String FDN;
	TElStringList FAttributes;
	TSBLDAPScope FScope;
	String FFilter;
	String FExtensions;

	static
	{
		fpc_init_typed_consts_helper();
	}

	public String getURL()
	{
		String result = "";
		result = FURL;
		return result;
	}

	public String getHost()
	{
		String result = "";
		result = FHost;
		return result;
	}

	/**
	 * Masking with 0xFFFF and casting back to short returns the stored bits unchanged; callers
	 * that want 0 to 65535 must mask the result themselves.
	 */
	public short getPort()
	{
		int result = 0;
		result = FPort & 0xFFFF;
		return (short)result;
	}

	public String getDN()
	{
		String result = "";
		result = FDN;
		return result;
	}

	public TElStringList getAttributes()
	{
		TElStringList result = null;
		result = FAttributes;
		return result;
	}

	public TSBLDAPScope getScope()
	{
		TSBLDAPScope result = TSBLDAPScope.scBase;
		result = FScope;
		return result;
	}

	public String getFilter()
	{
		String result = "";
		result = FFilter;
		return result;
	}

	public String getExtensions()
	{
		String result = "";
		result = FExtensions;
		return result;
	}

	/**
	 * Creates the object and initializes it by parsing the given LDAP URL.
	 */
	public TElLDAPURL(String URL)
	{
		super();
		FAttributes = new TElStringList();
		FHost = "";
		FDN = "";
		FFilter = "";
		FExtensions = "";
		FURL = URL;
		FScope = TSBLDAPScope.scBase;
		// Parsing works on the decoded text, so any error message carries the decoded URL rather
		// than FURL.
		String S = SBEncoding.urlDecode(URL, false);

		String[] vHost = new String[]{FHost};
		short[] ss = new short[1];
		ss[0] = FPort;
		String[] vDN = new String[]{FDN};
		TElStringList[] vAttributes = new TElStringList[1];
		vAttributes[0] = FAttributes;
		TSBLDAPScope[] vScope = new TSBLDAPScope[]{FScope};
		String[] vFilter = new String[]{FFilter};
		String[] vExtensions = new String[]{FExtensions};
		parseLdapUrl(S, vHost, ss, vDN, vAttributes, vScope, vFilter, vExtensions);
		FHost = vHost[0];
		FPort = ss[0];
		FDN = vDN[0];
		FAttributes = vAttributes[0];
		FScope = vScope[0];
		FFilter = vFilter[0];
		FExtensions = vExtensions[0];
	}

	@Override
	public void Destroy()
	{
		Object[] o = new Object[1];
		o[0] = FAttributes;
		SBUtils.freeAndNil(o);
		FAttributes = (TElStringList)o[0];
		FHost = "";
		FDN = "";
		FFilter = "";
		FExtensions = "";
		super.Destroy();
	}

	/**
	 * Uses SBStrUtils.parseURL to split off protocol, credentials, host, port, path, anchor and
	 * params. It then joins the path (without a leading '/') with the params and splits the result
	 * on '?' into dn?attributes?scope?filter?extensions. For example, the joined text
	 * "cn=x?cn,mail?sub?objectClass=*" gives DN "cn=x", attributes cn and mail, scope scSubTree
	 * and filter "(objectClass=*)". Throws EElLDAPSClientError for a wrong protocol, a part count
	 * outside 1..5, or an unknown scope.
	 */
	final void parseLdapUrl(String URL, String[] vHost, short[] ss, String[] vDN, TElStringList[] vAttributes, TSBLDAPScope[] vScope, String[] vFilter, String[] vExtensions)
	{
		String SProtocol = "";
		String SPath = "";
		String SAnchor = "";
		String SParams = "";
		String SUsername = "";
		String SPassword = "";
		TElStringList Params = null;
		int Len = 0;
		SProtocol = "";
		SPath = "";
		SAnchor = "";
		SParams = "";
		SUsername = "";
		SPassword = "";
		Params = new TElStringList();
		try
		{
			String[] vTempSProtocol = new String[]{SProtocol};
			String[] vTempSUsername = new String[]{SUsername};
			String[] vTempSPassword = new String[]{SPassword};
			String[] vTempVHost = new String[]{vHost[0]};
			short[] vTemp_ss = new short[1];
			vTemp_ss[0] = ss[0];
			String[] vTempSPath = new String[]{SPath};
			String[] vTempSAnchor = new String[]{SAnchor};
			String[] vTempSParams = new String[]{SParams};
			SBStrUtils.parseURL(URL, true, vTempSProtocol, vTempSUsername, vTempSPassword, vTempVHost, vTemp_ss, vTempSPath, vTempSAnchor, vTempSParams);
			SProtocol = vTempSProtocol[0];
			SUsername = vTempSUsername[0];
			SPassword = vTempSPassword[0];
			vHost[0] = vTempVHost[0];
			ss[0] = vTemp_ss[0];
			SPath = vTempSPath[0];
			SAnchor = vTempSAnchor[0];
			SParams = vTempSParams[0];
			// A port of 0 means the URL named none, so the default LDAP port is used.
			if (ss[0] == 0)
				ss[0] = SBLDAPSClient.SB_LDAP_PORT;
			// A compare result other than 0 means the protocol is not "LDAP" in any letter case;
			// "ldaps" is rejected here too.
			if (system.fpc_unicodestr_compare_equal(SBStrUtils.upperCase(SProtocol), "LDAP") != 0)
				throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_WRONG_LDAP_URL, SBLDAPSCore.SInvalidLdapUrl, URL);
			int Temp;
			if (SPath == null)
				Temp = 0;
			else
				Temp = SPath.length();
			// stringRemove counts positions from 1, so this drops only the first character.
			if ((Temp > 0) && (SPath.charAt(0) == '/'))
				SPath = SBStrUtils.stringRemove(SPath, 1, 1);
			String S = "";
			String[] vTempS = new String[]{S};
			system.fpc_unicodestr_concat(vTempS, SPath, SParams);
			S = vTempS[0];
			// An empty character array gives the '?' split no extra characters to pass.
			char[] EmptyChArr = new char[0];
			TElStringList[] vTempParams = new TElStringList[1];
			vTempParams[0] = Params;
			SBLDAPSClient.split(S, '?', EmptyChArr, vTempParams);
			Params = vTempParams[0];
			// between one and five '?'-separated parts are allowed
			if ((Params.getCount() < 1) || (Params.getCount() > 5))
				throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_WRONG_LDAP_URL, SBLDAPSCore.SInvalidLdapUrl, URL);
			vDN[0] = Params.getString(0);
			// With only the DN part present, a single default attribute is added; getAttributes()
			// returns FAttributes, which is the same list the constructor placed in vAttributes,
			// so the default reaches the result.
			if (1 >= Params.getCount())
				getAttributes().add("certificateRevocationList");
			else
			{
				S = Params.getString(1);
				char[] vTempCh = new char[1];
				vTempCh[0] = ' ';
				vTempParams = new TElStringList[1];
				vTempParams[0] = vAttributes[0];
				SBLDAPSClient.split(S, ',', vTempCh, vTempParams);
				vAttributes[0] = vTempParams[0];
			}
			// A missing scope part means base; any value other than "base", "one" or "sub" throws.
			if (2 >= Params.getCount())
				vScope[0] = TSBLDAPScope.scBase;
			else
				if (system.fpc_unicodestr_compare_equal(Params.getString(2), "base") == 0)
					vScope[0] = TSBLDAPScope.scBase;
				else
					if (system.fpc_unicodestr_compare_equal(Params.getString(2), "one") == 0)
						vScope[0] = TSBLDAPScope.scOneLevel;
					else
						if (system.fpc_unicodestr_compare_equal(Params.getString(2), "sub") == 0)
							vScope[0] = TSBLDAPScope.scSubTree;
						else
							throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_WRONG_LDAP_URL, SBLDAPSCore.SInvalidLdapUrl, URL);
			if (3 < Params.getCount())
			{
				vFilter[0] = Params.getString(3);
				if (vFilter[0] == null)
					Temp = 0;
				else
					Temp = vFilter[0].length();
				Len = Temp;
				// Wraps the filter in parentheses only when it neither starts with '(' nor ends
				// with ')': "a=b" becomes "(a=b)", while "(a=b" and "a=b)" are kept as they are.
				if ((Len > 0) && (vFilter[0].charAt(0) != '(') && (vFilter[0].charAt(Len - 1) != ')'))
				{
					String[] vTempVFilter = new String[]{vFilter[0]};
					String[] vTempStrArr = new String[]{"(", vFilter[0], ")"};
					system.fpc_unicodestr_concat_multi(vTempVFilter, vTempStrArr);
					vFilter[0] = vTempVFilter[0];
				}
			}
			// Extensions are read only when all five parts are present.
			if (5 == Params.getCount())
				vExtensions[0] = Params.getString(4);
		}
		finally
		{
			// Frees the temporary Params list whether parsing finished or threw.
			Object[] oa = new Object[1];
			oa[0] = Params;
			SBUtils.freeAndNil(oa);
			Params = (TElStringList)oa[0];
			SProtocol = "";
			SPath = "";
			SAnchor = "";
			SParams = "";
			SUsername = "";
			SPassword = "";
		}
	}

	/**
	 * Leaves every field at its Java default, so FAttributes is null until a URL is parsed.
	 */
	public TElLDAPURL()
	{
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
