/*
 * Creates LDAP revocation list retrievers and answers whether a name and location can be served by
 * them. Its supports check applies the same rule as the retriever's own.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.TElCustomCRLRetriever;
import ObnoRix.Base.TElCustomCRLRetrieverFactory;
import ObnoRix.Base.TSBGeneralName;

import org.freepascal.rtl.TObject;

public class TElLDAPCRLRetrieverFactory extends TElCustomCRLRetrieverFactory
{
    /**
     * Ordinal 2 always passes; ordinal 4 passes only when "LDAP" sits at position 1 of the
     * upper-cased location.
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
     * Validator is not used; every call builds a new retriever with its own client and server
     * list.
     */
    public TElCustomCRLRetriever getRetrieverInstance(TObject Validator)
    {
        
        TElCustomCRLRetriever result = null;
        
        result = new TElLDAPCRLRetriever();
        
        return result;
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
    
    static
    {
        fpc_init_typed_consts_helper();
    }
    
}
