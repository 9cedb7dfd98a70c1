/*
 * Looks up a certificate in LDAP directories for name types whose ordinal is 4 or 2.
 * retrieveCertificate turns its URL into a list of LDAP URLs: the URL itself when "LDAP" is at
 * position 1 of its upper-cased form, otherwise one URL per configured server, joined by makeURL.
 * Each URL goes to searchURL, which points the shared LDAPS client at that URL's host and port,
 * binds, searches and unbinds. The first non-empty attribute value of a single search-entry reply
 * that loads as a certificate is returned. The constructors create the client and server list, the
 * getters hand them out and Destroy frees them.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElCustomCertificateRetriever;
import ObnoRix.Base.TElStringList;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBBaseObject;
import ObnoRix.Base.TSBGeneralName;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TElLDAPCertificateRetriever extends TElCustomCertificateRetriever
{
    /**
     * Owned by this retriever and freed in Destroy; each searchURL call overwrites its address and
     * port before binding, so nothing from an earlier search decides where the next one goes.
     */
    protected TElLDAPSClient FLDAPSClient;
    /**
     * Server prefixes tried in order when "LDAP" is not at position 1 of the upper-cased URL;
     * makeURL joins each entry to that URL. Owned here and freed in Destroy.
     */
    protected TElStringList FServerList;
    
    /**
     * Returns the server's reply to the search the URL describes, or null when the client is not
     * active after bind. A parse failure in the TElLDAPURL constructor escapes before any cleanup;
     * later failures still release the parsed URL and the attribute array.
     */
    protected final TElLDAPResponse searchURL(String URL)
    {
        TElLDAPResponse result = null;
        String[] Attrs = {};
        TElLDAPURL LdapUrl;
        LdapUrl = null;
        result = null;
        LdapUrl = new TElLDAPURL(URL);
        try
        {
            FLDAPSClient.setAddress(LdapUrl.getHost());
            // Keeps only the low 16 bits so the port lands in 0..65535; for example 389 stays 389,
            // while 70000 becomes 4464.
            FLDAPSClient.setPort(LdapUrl.getPort() & 0xffff);

            // The one-element array lets setLength replace Attrs with an array sized to the URL's
            // attribute count, and the new reference is read back straight after.
            String[][] attrsRef = { Attrs };
            SBUtils.setLength(attrsRef, LdapUrl.getAttributes().getCount());
            Attrs = attrsRef[0];
            for (int i = 0, stop = LdapUrl.getAttributes().getCount() - 1; (i <= stop); i++)
            {
                Attrs[i] = LdapUrl.getAttributes().getString(i);
            }
            // Unbind sits in the inner finally, so it runs only once bind has returned; an
            // exception from search still unbinds, but a failed bind does not.
            FLDAPSClient.bind();
            try
            {
                if (FLDAPSClient.getActive())
                {
                    result = FLDAPSClient.search(LdapUrl.getDN(), LdapUrl.getScope(), LdapUrl.getFilter(), Attrs, false);
                }
            }
            finally
            {
                FLDAPSClient.unbind();
            }
        }
        finally
        {
            // Runs on every exit, including a thrown bind or search, so the parsed URL and the
            // attribute array never outlive this call.
            Object[] urlRef = { LdapUrl };
            SBUtils.freeAndNil(urlRef);
            LdapUrl = (TElLDAPURL) urlRef[0];

            String[][] attrsRef = { Attrs };
            SBUtils.releaseArray(attrsRef);
            Attrs = attrsRef[0];
        }
        return result;
    }
    
    public TElLDAPCertificateRetriever()
    {
        super();
        FLDAPSClient = new TElLDAPSClient();
        FServerList = new TElStringList();
    }
    
    /**
     * Frees the server list and then the client before the parent's Destroy, so objects obtained
     * from getServerList or getLDAPSClient must not be used afterwards.
     */
    @Override public void Destroy()
    {
        Object[] serverListRef = { FServerList };
        SBUtils.freeAndNil(serverListRef);
        FServerList = (TElStringList) serverListRef[0];
        Object[] clientRef = { FLDAPSClient };
        SBUtils.freeAndNil(clientRef);
        FLDAPSClient = (TElLDAPSClient) clientRef[0];
        super.Destroy();
    }
    
    /**
     * Accepts ordinal 4 only when SBStrUtils.stringIndexOf reports "LDAP" at position 1 of the
     * upper-cased URI, so letter case does not matter. Ordinal 2 is accepted whatever the URI, and
     * every other ordinal is rejected.
     */
    public boolean supportsLocation(TSBGeneralName NameType, String URI)
    {
        boolean result = false;
        result = ((NameType.fpcOrdinal() == 4) &&
          (SBStrUtils.stringIndexOf(SBStrUtils.upperCase(URI), "LDAP") == 1));
        if (!result)
        {
            result = (NameType.fpcOrdinal() == 2);
        }
        return result;
    }
    
    /**
     * Returns null without searching unless the ordinal is 4 or 2 and URL is non-empty. Locations
     * are tried in order, and the first value that loads ends the whole search. Exceptions that
     * defaultExceptionHandler does not flag are swallowed by the outer catch instead of reaching
     * the caller.
     */
    public TElX509Certificate retrieveCertificate(TElX509Certificate Certificate, TSBGeneralName NameType, String URL)
    {
        RetrieveCertificateNestedVars nestedVars = new RetrieveCertificateNestedVars();
        byte[] Value = {};
        TElX509Certificate result = null;
        TElLDAPResponse Resp = null;
        TElLDAPPartialAttribute Attr = null;
        TElStringList Locations = null;
        TElLDAPSearchEntryMessage Msg = null;
        int i = 0, j = 0, k = 0;
        int stop = 0, stop2 = 0, stop3 = 0;
        result = null;
        if (((NameType.fpcOrdinal() == 4) || (NameType.fpcOrdinal() == 2)) && !SBStrUtils.stringIsEmpty(URL))
        {
            try
            {
                Locations = new TElStringList();
                try
                {
                    l1 :
                    {
                        // A URL without "LDAP" at position 1 is joined to each server in turn, so
                        // an empty server list builds no location and the method returns null. A
                        // URL that has it is searched as given.
                        if (SBStrUtils.stringIndexOf(SBStrUtils.upperCase(URL), "LDAP") != 1)
                        {
                            for (j = 0, stop = FServerList.getCount() - 1; (j <= stop); j++)
                            {
                                Locations.add(makeURL(nestedVars, FServerList.getString(j), URL));
                            }
                        }
                        else
                        {
                            Locations.add(URL);
                        }
                        for (j = 0, stop = Locations.getCount() - 1; (j <= stop); j++)
                        {
                            try
                            {
                                Resp = searchURL(Locations.getString(j));
                            }
                            catch (Exception $e)
                            {
                                // A search failure the handler does not flag moves on to the next
                                // location, so one failing server does not stop the rest; a
                                // flagged exception is rethrown.
                                if (!SBUtils.defaultExceptionHandler($e))
                                {
                                    continue;
                                }
                                throw $e;
                            }
                
                            // Only a reply of exactly one message whose code is a search entry is
                            // read; replies of any other shape are skipped.
                            if ((Resp != null) && ((Resp.getCount() == 1) && (Resp.getMessage(0).getCode() == SBLDAPSCore.SB_LDAP_RES_SEARCH_ENTRY)))
                            {
                                try
                                {
                                    Msg = (TElLDAPSearchEntryMessage)Resp.getMessage(0);
                                    for (i = 0, stop2 = Msg.getCount() - 1; (i <= stop2); i++)
                                    {
                                        Attr = Msg.getAttribute(i);
                                        if ((Attr == null) || (Attr.getCount() == 0))
                                        {
                                            continue;
                                        }
                                        for (k = 0, stop3 = Attr.getCount() - 1; (k <= stop3); k++)
                                        {
                                            Value = Attr.getValue(k).getValue();
                                            // Null and zero-length values are skipped. All
                                            // attributes of the entry are scanned, so the first
                                            // one holding loadable bytes wins, whatever its name.
                                            if ((Value != null ? Value.length : 0) != 0)
                                            {
                                                result = new TElX509Certificate();
                                                try
                                                {
                                                    result.loadFromBufferAuto(Value, 0, (Value != null ? Value.length : 0), "");
                                                    // Leaving the labelled block exits every loop at
                                                    // once. The finally blocks still free the reply and
                                                    // the location list, and the loaded certificate
                                                    // stays as the result.
                                                    break l1;
                                                }
                                                catch (Exception $e)
                                                {
                                                    // A value that fails to load is freed and the scan
                                                    // goes on with the next value; only exceptions the
                                                    // handler flags are rethrown.
                                                    if (SBUtils.defaultExceptionHandler($e))
                                                    {
                                                        throw $e;
                                                    }
                                                    Object[] resultRef = { result };
                                                    SBUtils.freeAndNil(resultRef);
                                                    result = (TElX509Certificate) resultRef[0];
                                                }
                                            }
                                        }
                                    }
                                }
                                finally
                                {
                                    Object[] respRef = { Resp };
                                    SBUtils.freeAndNil(respRef);
                                    Resp = (TElLDAPResponse) respRef[0];
                                }
                            }
                        }
                    }
                }
                finally
                {
                    Object[] locationsRef = { Locations };
                    SBUtils.freeAndNil(locationsRef);
                    Locations = (TElStringList) locationsRef[0];
                }
            }
            catch (Exception $e)
            {
                if (SBUtils.defaultExceptionHandler($e))
                {
                    throw $e;
                }
            }
        }
        return result;
    }
    
    // Joins a server prefix and a directory name, adding a '/' separator when the prefix lacks one
    public static final String makeURL(RetrieveCertificateNestedVars nestedVars, String Server, String Directory)
    {
        String result = "";
        result = "";
        // A null or empty Server yields an empty string, which retrieveCertificate still adds as a
        // location. For example, Server "srv" with Directory "cn=CA" gives "srv/cn=CA", and so
        // does Server "srv/".
        if ((Server != null ? Server.length() : 0) > 0)
        {
            if (Server.charAt((Server != null ? Server.length() : 0) - 1) != '/')
            {
                Server = Server + "/";
            }
            result = Server + Directory;
        }
        return result;
    }
    
    /**
     * Returns the owned client itself, so changes made through it apply to later searches; Destroy
     * frees it.
     */
    public TElLDAPSClient getLDAPSClient()
    {
        TElLDAPSClient result = null;
        result = FLDAPSClient;
        return result;
    }
    
    /**
     * Returns the live list; entries added through it become the server prefixes that
     * retrieveCertificate uses for non-LDAP URLs.
     */
    public TElStringList getServerList()
    {
        TElStringList result = null;
        result = FServerList;
        return result;
    }
    
    /**
     * Sets up the same client and server list as the no-argument constructor, with the owner
     * passed to the parent.
     */
    public TElLDAPCertificateRetriever(TSBBaseObject Owner) {
        super(Owner);
        FLDAPSClient = new TElLDAPSClient();
        FServerList = new TElStringList();
    }
    
    /**
     * Builds an instance with the no-argument constructor; c is not read, so the object is always
     * of this class.
     */
    public static TElLDAPCertificateRetriever create__fpcvirtualclassmethod__(Class<? extends TElLDAPCertificateRetriever> c) {
        TElLDAPCertificateRetriever result = null;
        result = new TElLDAPCertificateRetriever();
        return result;
    }
    
    private static final class VirtualClassMethodProcVar extends FpcBaseProcVarType {

        public VirtualClassMethodProcVar(Object inst, String methodName, Class[] argTypes) {
            super(inst, methodName, argTypes);
        }
        public VirtualClassMethodProcVar(TMethod meth) {
            super(meth);
        }
        public VirtualClassMethodProcVar() {
            super();
        }
    
        /**
         * Calls the bound method with an empty argument list and casts the returned object.
         */
        public final TElLDAPCertificateRetriever invoke() {
            TElLDAPCertificateRetriever result = null;
            Object[] args = new Object[]{  };
            result = (TElLDAPCertificateRetriever) invokeObjectFunc(args);
            return result;
        } 
    }    

    /**
     * Binds a proc-var to c and the method "create__fpcvirtualclassmethod__", copies that binding
     * into procVar with fpcDeepCopy, then invokes procVar to get the new instance.
     */
    public static TElLDAPCertificateRetriever create(Class<? extends TElLDAPCertificateRetriever> c) {
            TElLDAPCertificateRetriever.VirtualClassMethodProcVar procVar = new TElLDAPCertificateRetriever.VirtualClassMethodProcVar();
            TElLDAPCertificateRetriever result = null;
            new TElLDAPCertificateRetriever.VirtualClassMethodProcVar(
                c,
                "create__fpcvirtualclassmethod__",
                new Class[]{ Class.class }
            ).fpcDeepCopy(procVar);
            result = procVar.invoke();
            return result;
    }

    public static void fpc_init_typed_consts_helper() {
	}

    static {
        fpc_init_typed_consts_helper();
    }

}
