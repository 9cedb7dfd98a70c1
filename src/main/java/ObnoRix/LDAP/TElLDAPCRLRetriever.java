/*
 * Fetches certificate revocation lists over LDAP for a location taken from a certificate. getCRL
 * turns the location into one or more LDAP URLs, either using it as given or joining it onto each
 * server-list entry with makeURL. It then runs searchURL on each URL in turn. searchURL points the
 * one shared LDAP client at the URL's host and port, binds, searches and unbinds, so calls on one
 * instance must not overlap. The first single-entry reply carrying a revocation list attribute
 * value is loaded with loadFromBuffer, then loadFromBufferPEM, and returned.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElAbstractCRL;
import ObnoRix.Base.TElCertificateRevocationList;
import ObnoRix.Base.TElCustomCRLRetriever;
import ObnoRix.Base.TElStringList;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBGeneralName;

public class TElLDAPCRLRetriever extends TElCustomCRLRetriever
{
    /**
     * Shared by every searchURL call; its address and port are overwritten each time, and Destroy
     * frees it.
     */
    protected TElLDAPSClient FLDAPSClient = new TElLDAPSClient();
    /**
     * Base server addresses, tried in order when a location is not an LDAP URL; Destroy frees
     * whatever list this field holds.
     */
    protected TElStringList FServerList = new TElStringList();
    
    /**
     * Runs the one LDAP search described by URL and returns the reply, or null when the client is
     * not active after bind. Exceptions from parsing, bind or search propagate to the caller, and
     * the finally releases the URL object and attribute array either way.
     */
    protected final TElLDAPResponse searchURL(String URL)
    {
        
        String[] Attrs = new String[0];
                
        TElLDAPResponse result = null;
        TElLDAPURL LdapUrl = null;
        int index = 0;
        
        LdapUrl = new TElLDAPURL(URL);
        
        try
        {
            FLDAPSClient.setAddress(LdapUrl.getHost());
            // Masking keeps the port within 0..65535, so a value read as -1 becomes 65535.
            FLDAPSClient.setPort(LdapUrl.getPort() & 0xffff);
            
            {
                // The one-element array lets setLength replace the array reference; Attrs ends up
                // with one slot per requested attribute, e.g. 2 slots for two attributes.
                String[][] t = new String[1][];
                t[0] = Attrs;
                SBUtils.setLength(t, LdapUrl.getAttributes().getCount());
                Attrs = t[0];
            }
            
            for (index = 0; index <= LdapUrl.getAttributes().getCount() - 1; index++)
                Attrs[index] = LdapUrl.getAttributes().getString(index);
            
            // The unbind below runs only if bind returns normally; a failing bind goes straight to
            // the outer finally.
            FLDAPSClient.bind();
            try
            {
                // The search runs only when bind left the client active; otherwise result stays
                // null.
                if (FLDAPSClient.getActive())
                    result = FLDAPSClient.search(LdapUrl.getDN(),  (LdapUrl.getScope()),  LdapUrl.getFilter(), Attrs, false);
            } finally {
                FLDAPSClient.unbind();
            }
        } finally {
            {
                Object[] t = new Object[1];
                t[0] = LdapUrl;
                SBUtils.freeAndNil(t);
                LdapUrl = (TElLDAPURL)t[0];
            }
            
            {
                String[][] t = new String[1][];
                t[0] = Attrs;
                SBUtils.releaseArray(t);
                Attrs = t[0];
            }
            
        }
        
        return result;
    }
    
    /**
     * Frees the server list and the LDAP client before the base cleanup, including any list that
     * was handed to setServerList.
     */
    @Override
    public void Destroy()
    {
        {
            Object[] t = new Object[1];
            t[0] = FServerList;
            SBUtils.freeAndNil(t);
            FServerList = (TElStringList)t[0];
        }
        {
            Object[] t = new Object[1];
            t[0] = FLDAPSClient;
            SBUtils.freeAndNil(t);
            FLDAPSClient = (TElLDAPSClient)t[0];
        }
        super.Destroy();
    }
    
    /**
     * True for a name of ordinal 2 whatever the location, or for ordinal 4 when stringIndexOf
     * places "LDAP" at position 1 of the upper-cased location, so case does not matter; everything
     * else is false.
     */
    public boolean supports(TSBGeneralName NameType, String Location)
    {
        boolean result = false;
        
        if (((NameType.fpcOrdinal() != 4) || (SBStrUtils.stringIndexOf(SBStrUtils.upperCase(Location), "LDAP") != 1)) && (NameType.fpcOrdinal() != 2))
            result = false;
        else
            result = true;
        
        return result;
        
    }
    
    /**
     * Returns the first revocation list found across the candidate URLs. It returns null when the
     * name's ordinal is neither 4 nor 2, when the location is empty, or when no URL yields a
     * value. Errors that defaultExceptionHandler does not ask to rethrow are dropped.
     */
    public TElAbstractCRL getCRL(TElX509Certificate Certificate, TElX509Certificate CACertificate, TSBGeneralName NameType, String Location)
    {
        GetCRLNestedVars nestedVars = new GetCRLNestedVars();
        byte[] Value = new byte[0];
        
        TElAbstractCRL result = null;
        TElLDAPResponse Resp = null;
        TElLDAPPartialAttribute Attr = null;
        TElStringList Locations = null;
        int index = 0;
        int Res = 0;
        
        if (((NameType.fpcOrdinal() == 4) || (NameType.fpcOrdinal() == 2)) && (!SBStrUtils.stringIsEmpty(Location)))
            try
            {
                try
                {
                    Locations = new TElStringList();
                    
                    // With an empty server list no URLs are built, and the method returns null.
                    if (SBStrUtils.stringIndexOf(SBStrUtils.upperCase(Location), "LDAP") != 1)
                    {
                        // Not an LDAP URL: look the location up on every configured server
                        for (index = 0; index <= FServerList.getCount() - 1; index++)
                        {
                            Locations.add(makeURL(nestedVars, FServerList.getString(index), Location));
                        }
                    }
                    else
                        Locations.add(Location);
                    
                    for (index = 0; index <= Locations.getCount() - 1; index++)
                    {
                        try
                        {
                            Resp = searchURL(Locations.getString(index));
                        } catch (Exception e) {
                            // A failed search on one URL moves on to the next, unless the handler
                            // asks for a rethrow.
                            if (SBUtils.defaultExceptionHandler(e))
                                throw e;
                            continue;
                        }
                        // Only a reply holding exactly one message, a search entry, is examined.
                        if (Resp != null)
                            if ((Resp.getCount() == 1) && (Resp.getMessage(0).getCode() == SBLDAPSCore.SB_LDAP_RES_SEARCH_ENTRY))
                                try
                                {
                                    // Attributes are tried in this order, and only the first value
                                    // of the first match is used.
                                    Attr = ((TElLDAPSearchEntryMessage)Resp.getMessage(0)).getAttributeByType("certificateRevocationList;binary");
                                    if (Attr == null)
                                        Attr = ((TElLDAPSearchEntryMessage)Resp.getMessage(0)).getAttributeByType("authorityRevocationList;binary");
                                    
                                    if (Attr == null)
                                        Attr = ((TElLDAPSearchEntryMessage)Resp.getMessage(0)).getAttributeByType("certificateRevocationList");
                                    
                                    // continue still runs the finally below, so the reply is freed
                                    // before the next URL.
                                    if ((Attr == null) || (Attr.getCount() == 0))
                                        continue;
                                    
                                    Value = Attr.getValue(0).getValue();
                                    try
                                    {
                                        result = new TElCertificateRevocationList();
                                        try
                                        {
                                            // A nonzero code means the buffer did not load, so PEM
                                            // is tried next with an empty passphrase. If both
                                            // fail, result is freed and set to null, and that null
                                            // is returned at once without trying later URLs.
                                            Res = result.loadFromBuffer(Value);
                                            if (Res != 0)
                                            {
                                                Res = result.loadFromBufferPEM(Value, "");
                                                if (Res != 0)
                                                {
                                                    Object[] t = new Object[1];
                                                    t[0] = result;
                                                    SBUtils.freeAndNil(t);
                                                    result = (TElAbstractCRL)t[0];
                                                }
                                            }
                                            return result;
                                        } catch (Exception e) {
                                            // Unless the handler asks for a rethrow, the
                                            // half-built list is freed and the loop continues with
                                            // the next URL.
                                            if (SBUtils.defaultExceptionHandler(e))
                                                throw e;
                                            else
                                                
                                                {
                                                    Object[] t = new Object[1];
                                                    t[0] = result;
                                                    SBUtils.freeAndNil(t);
                                                    result = (TElAbstractCRL)t[0];
                                                }
                                        }
                                    } finally {
                                    }
                                } finally {
                                    {
                                        // Frees the reply whether its entry was used, skipped or
                                        // failed to load.
                                        Object[] t = new Object[1];
                                        t[0] = Resp;
                                        SBUtils.freeAndNil(t);
                                        Resp = (TElLDAPResponse)t[0];
                                    }
                                    
                                }
                    }
                } finally {
                    {
                        // Frees the candidate URL list on every exit, including the early return.
                        Object[] t = new Object[1];
                        t[0] = Locations;
                        SBUtils.freeAndNil(t);
                        Locations = (TElStringList)t[0];
                    }
                    
                }
            } catch (Exception e) {
                if (SBUtils.defaultExceptionHandler(e))
                    throw e;
            }
        
        return result;
    }
    
    public static final String makeURL(GetCRLNestedVars parentFrame,  String Server, String Directory)
    {
        String result = "";
        
        result = "";
        if (((Server == null) ? 0 : Server.length()) > 0)
        {
            if (Server.charAt((Server == null) ? 0 : Server.length() - 1) != '/')
                Server = Server + "/";
            
            result = Server + Directory;
        }
        
        return result;
        
    }
    
    /**
     * Returns the shared client itself, so settings made on it carry over to later searches,
     * though searchURL resets its address and port on each call.
     */
    public TElLDAPSClient getLDAPSClient() 
    {
        TElLDAPSClient result = null;
        
        result = FLDAPSClient;
        
        return result;
    }
    
    public TElStringList getServerList() 
    {
        TElStringList result = null;
        
        result = FServerList;
        
        return result;
    }
    
    /**
     * Stores the reference without copying; the new list is the one Destroy later frees.
     */
    public void setServerList(TElStringList newValue) 
    {
        FServerList = newValue;
    }
    
    /**
     * Empty; the static block below calls it once when the class loads.
     */
    public static void fpc_init_typed_consts_helper()
    {
    }
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
}
