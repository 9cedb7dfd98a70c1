/*
 * Decides whether LDAP retrieval applies, using the same ordinal and "LDAP" position test as
 * TElLDAPCertificateRetriever, and creates a new retriever for each getClientInstance call.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.TElCustomCertificateRetriever;
import ObnoRix.Base.TElCustomCertificateRetrieverFactory;
import ObnoRix.Base.TSBGeneralName;

import org.freepascal.rtl.TObject;

public class TElLDAPCertificateRetrieverFactory extends TElCustomCertificateRetrieverFactory
{
    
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
    
    public TElCustomCertificateRetriever getClientInstance(TObject Validator)
    {
        TElCustomCertificateRetriever result = null;
        // Validator is not read. Each call returns a fresh retriever with an empty server list, so
        // non-LDAP URLs resolve to nothing until servers are added through getServerList.
        result = new TElLDAPCertificateRetriever();
        return result;
    }

    public static void fpc_init_typed_consts_helper() {
	}

    static {
        fpc_init_typed_consts_helper();
    }

}
