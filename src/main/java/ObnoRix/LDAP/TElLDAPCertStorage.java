/*
 * Mirrors the X.509 certificates stored in one attribute of an LDAP entry into an in-memory list,
 * using an assigned LDAP client. The first count, lookup, validation, add or remove runs a
 * one-time load: the client binds, searches, and each search-entry value that parses as a
 * certificate is cached. Add and remove rebuild the whole attribute from the cached list through
 * toAttribute and send it to the server. A reader/writer lock from the base storage guards the
 * list, and FLoaded keeps the search from running again.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElCertificateValidityInfo;
import ObnoRix.Base.TElCustomCertStorage;
import ObnoRix.Base.TElX509Certificate;
import ObnoRix.Base.TSBObjectList;

import java.util.Date;

import org.freepascal.rtl.TObject;

public class TElLDAPCertStorage extends TElCustomCertStorage
{
  /**
   * Must be assigned before any load, add or remove; loadFromLDAP throws when it is null.
   */
  TElLDAPSClient FLDAPSClient;
  TSBObjectList FCertificateList;
  /**
   * Set once a load attempt finishes, whether or not it succeeded, so later calls never search
   * again.
   */
  boolean FLoaded;
  /**
   * Used both for reading and for writing; when reading, the name without ";binary" is tried as a
   * fallback.
   */
  String FCertAttributeName = "userCertificate;binary";
  
  /**
   * Builds one attribute whose values are the serialized certificates of the cached list in list
   * order, followed by NewCert when it is non-null. The attribute is tagged with the given
   * operation. Because the full set is sent, a replace leaves the server holding exactly these
   * values. For example, two cached certificates plus a NewCert give three values.
   */
  final TElLDAPPartialAttribute toAttribute(TElX509Certificate NewCert, TSBLDAPModifyOperation ModifyOperation)
  {
    TElLDAPPartialAttribute result = null;
    byte[] Value;
    TElX509Certificate Cert;
    int Size;
    int index;
    byte[][] ValueRef;
    int[] SizeRef;
      
    Cert = null;
    Size = 0;
    
    result = new TElLDAPPartialAttribute(FCertAttributeName, ModifyOperation);
    Value = SBUtils.emptyArray();

    for (index = 0; index < FCertificateList.getCount() ;
        index++)

    {
      Cert = ((TElX509Certificate)(FCertificateList.getItem(index)));
      Size = 0;
      // the first call reports the required size, the second one writes the data
      ValueRef = new byte[][] { Value };
      SizeRef = new int[] { Size };
      Cert.saveToBuffer(ValueRef, SizeRef);
      Size = SizeRef[0];
      // Grows the buffer to the size reported by the first call, so the second call has room to
      // write.
      SBUtils.setLength(ValueRef, Size);
      SizeRef[0] = Size;
      Cert.saveToBuffer(ValueRef, SizeRef);
      Size = SizeRef[0];
      // Trims the buffer to the byte count the second call actually wrote.
      SBUtils.setLength(ValueRef, Size);
      Value = ValueRef[0];
      result.add(Value);
    }
    // Only add passes a certificate here; remove passes null, so only the remaining list is sent.
    if (NewCert != null)
    {
      Size = 0;
      ValueRef = new byte[][] { Value };
      SizeRef = new int[] { Size };
      NewCert.saveToBuffer(ValueRef, SizeRef);
      Size = SizeRef[0];
      SBUtils.setLength(ValueRef, Size);
      SizeRef[0] = Size;
      NewCert.saveToBuffer(ValueRef, SizeRef);
      Size = SizeRef[0];
      SBUtils.setLength(ValueRef, Size);
      Value = ValueRef[0];
      result.add(Value);
    }
    return result;
  }

  /**
   * Uses a check of FLoaded without the lock, then a second check under the write lock. This way
   * concurrent first callers run the search only once. Messages other than search entries are
   * ignored.
   */
  protected final void loadFromLDAP()
  {
    byte[] Value;
    TElLDAPResponse Resp;
    TElLDAPPartialAttribute Attr;
    TElX509Certificate Cert;
    int index;
    int i;
    
    Resp = null;
    Attr = null;
    Cert = null;
    if (FLDAPSClient == null)
      throw new EElLDAPCertStorageError(SBLDAPCertStorage.SLDAPSClientNotAssigned);
    if (FLoaded)
      return;
    else
      Resp = null;
    Attr = null;
    // The write lock is held for the whole search, so readers wait until the list is filled.
    super.FSharedResource.waitToWrite();
    try{
    // another caller may have loaded while this one waited for the lock
    if (FLoaded)
      return;
    try
    {
      FLDAPSClient.bind();
      Resp = FLDAPSClient.search();
      if ((Resp != null) && (Resp.getCount() > 0))
        for (index = 0; index < Resp.getCount() ;
            index++)

          if (Resp.getMessage(index).getCode() == SBLDAPSCore.SB_LDAP_RES_SEARCH_ENTRY /* search result entry */)
          {
            // Values are looked up under the certificate attribute name first, then under that
            // name without ";binary".
            Attr = ((TElLDAPSearchEntryMessage)(Resp.getMessage(index))).getAttributeByType(
                  FCertAttributeName);
            if (Attr == null)
              Attr = ((TElLDAPSearchEntryMessage)(Resp.getMessage(index))).getAttributeByType(
                    FCertAttributeName.replace(";binary", ""));
            if (Attr != null)
              for (i = 0; i < Attr.getCount() ;
                  i++)

              {
                Value = Attr.getValue(i).getValue();
                Cert = new TElX509Certificate();
                try {

                Cert.loadFromBuffer(Value, 0, Value != null ? Value.length : 0);
                FCertificateList.add(Cert);
                }
                catch (final Exception e)
                {
                  // The exception is rethrown only when the default handler asks for it. Otherwise
                  // the unparsable value is skipped and its certificate object is freed.
                  if (SBUtils.defaultExceptionHandler(e)) throw e;
                  Object[] CertRef = new Object[] { Cert };
                  SBUtils.freeAndNil(CertRef);
                  Cert = (TElX509Certificate)CertRef[0];
                }
              }
          }
    }
    finally
    {
      // Runs even when bind or search throws, so a failed load still counts as loaded. The
      // response is freed and the client unbound on every path.
      FLoaded = true;
      Object[] RespRef = new Object[] { Resp };
      SBUtils.freeAndNil(RespRef);
      Resp = (TElLDAPResponse)RespRef[0];
      FLDAPSClient.unbind();
    }
    } finally {
    super.FSharedResource.done();}

  }

  /**
   * Errors from loading are swallowed unless the default handler rethrows them. After a failed
   * load the count may therefore be zero.
   */
  public int getCount()
  {
    int result = 0;
    try {
    this.loadFromLDAP();
    } catch (final Exception e)
    { 
      if (SBUtils.defaultExceptionHandler(e)) throw e;
    
    }
    super.FSharedResource.waitToRead();
    try {
    result = FCertificateList.getCount();
    } finally {
    super.FSharedResource.done();}

    return result;
  }

  public final void setLDAPSClient(TElLDAPSClient Value)
  {
    FLDAPSClient = Value;
  }

  /**
   * An out-of-range index returns null rather than throwing. Unlike getCount, load errors
   * propagate here.
   */
  public TElX509Certificate getCertificate(int Index)
  {
    TElX509Certificate result = null;
    this.loadFromLDAP();
    super.FSharedResource.waitToRead();
    try {
    if ((Index >= 0) && (FCertificateList.getCount() > Index))
      result = ((TElX509Certificate)(FCertificateList.getItem(Index)));
    else
      result = null;
    } finally {
    super.FSharedResource.done();}

    return result;
  }

  /**
   * Starts with an empty list; nothing is fetched until the first access.
   */
  public TElLDAPCertStorage(TObject AOwner)
  {
    super(AOwner);
    FCertificateList = new TSBObjectList();
  }

  public TElLDAPCertStorage()
  {
    this((TObject)null);
  }

  /**
   * Under the write lock, takes out item 0 and frees it until the list is empty, then frees the
   * list itself. After that it releases the attribute name and runs the base teardown.
   */
  public void Destroy()
  {
    TElX509Certificate C;
    
    C = null;
    super.FSharedResource.waitToWrite();
    try{
    try
    {
      while (FCertificateList.getCount() > 0)
      {
        C = (TElX509Certificate)FCertificateList.extract(FCertificateList.getItem(0));
        Object[] CRef = new Object[] { C };
        SBUtils.freeAndNil(CRef);
        C = (TElX509Certificate)CRef[0];
      }
    }
    finally
    {
      Object[] ListRef = new Object[] { FCertificateList };
      SBUtils.freeAndNil(ListRef);
      FCertificateList = (TSBObjectList)ListRef[0];
    }
    } finally {
    super.FSharedResource.done();}

    String[] NameRef = new String[] { FCertAttributeName };
    SBUtils.releaseString(NameRef);
    FCertAttributeName = NameRef[0];
    super.Destroy();
  }

  public TElCertificateValidityInfo validate(TElX509Certificate Certificate,
      boolean CheckCACertDates, Date ValidityMoment)
  {
    TElCertificateValidityInfo result = new TElCertificateValidityInfo();
    // Loading first lets the base validation build chains that include the certificates from LDAP.
    this.loadFromLDAP();
    // The base result is deep-copied into a fresh object, which is what the caller receives.
    super.validate(Certificate, CheckCACertDates, ValidityMoment).fpcDeepCopy(result);
    return result;
  }

  /**
   * Does nothing if an equal certificate is already cached. Otherwise it replaces the server
   * attribute with the cached list plus the new certificate. It appends locally only after the
   * server call returns.
   */
  public void add(TElX509Certificate X509Certificate, boolean CopyPrivateKey)
  {
    TElLDAPPartialAttribute[] Attrs;
    boolean DoAdd;
    int index;
    Object[] AttrRef;
        
    DoAdd = false;
    this.loadFromLDAP();
    Attrs = new TElLDAPPartialAttribute[1];
    super.FSharedResource.waitToWrite();
    try
    {
      for (index = 0; index < FCertificateList.getCount() ;
          index++)

        if (X509Certificate.equals(((TElX509Certificate)(FCertificateList.getItem(
              index)))))
          break;
      // The index equals the count only when the scan ended without finding a match.
      if (index < FCertificateList.getCount())
        return;
      Attrs[0] = this.toAttribute(X509Certificate, TSBLDAPModifyOperation.moReplace);
      FLDAPSClient.bind();
      try
      {
        FLDAPSClient.modify(FLDAPSClient.getBaseDN(), Attrs);
      }
      catch(EElLDAPSClientError e)
      {
        // LDAP result code 32 (noSuchObject) means the base DN entry does not exist. In that case
        // the attribute is rebuilt for moNone and sent with an add request; any other error
        // propagates.
        if (e.getErrorCode() == 32)
          DoAdd = true;
        else
          throw e;
      }
      if (DoAdd)
      {
        AttrRef = new Object[] { Attrs[0] };
        SBUtils.freeAndNil(AttrRef);
        Attrs[0] = (TElLDAPPartialAttribute)AttrRef[0];
        // The replace attribute is freed and rebuilt with moNone for the add request.
        Attrs[0] = this.toAttribute(X509Certificate, TSBLDAPModifyOperation.moNone);
        FLDAPSClient.add(FLDAPSClient.getBaseDN(), Attrs);
      }
      FCertificateList.add(X509Certificate);
      // Tells the base storage that its chains are out of date.
      super.FRebuildChains = true;
    }
    finally
    {
      // Runs on every exit, including the early return for a duplicate: it frees the attribute,
      // unbinds and releases the lock.
      AttrRef = new Object[] { Attrs[0] };
      SBUtils.freeAndNil(AttrRef);
      Attrs[0] = (TElLDAPPartialAttribute)AttrRef[0];
      FLDAPSClient.unbind();
      super.FSharedResource.done();
    }

  }

  /**
   * An out-of-range index changes nothing, either locally or on the server.
   */
  public void remove(int Index)
  {
    TElLDAPPartialAttribute[] Attrs;
    TElX509Certificate Cert;
      
    Cert = null;
    this.loadFromLDAP();
    Attrs = new TElLDAPPartialAttribute[1];
    super.FSharedResource.waitToWrite();
    try{
    try
    {
      if ((Index >= 0) && (FCertificateList.getCount() > Index))
      {
        Cert = ((TElX509Certificate)(FCertificateList.getItem(Index)));
        ((java.util.ArrayList) FCertificateList).remove(Cert);
        // The certificate has already left the list, so this builds the remaining set. For
        // example, removing index 1 of three certificates sends the other two as the replacement.
        Attrs[0] = this.toAttribute(null, TSBLDAPModifyOperation.moReplace);
        FLDAPSClient.bind();
        FLDAPSClient.modify(FLDAPSClient.getBaseDN(), Attrs);
        super.FRebuildChains = true;
      }
    }
    finally
    {
      Object[] AttrRef = new Object[] { Attrs[0] };
      SBUtils.freeAndNil(AttrRef);
      Attrs[0] = (TElLDAPPartialAttribute)AttrRef[0];
      FLDAPSClient.unbind();
    }
    } finally {
    super.FSharedResource.done();}

  }

  public TElLDAPSClient getLDAPSClient()
  {
    TElLDAPSClient result = null;
    result = FLDAPSClient;
    return result;
  }

  public String getCertAttributeName()
  {
    String result = "";
    result = FCertAttributeName;
    return result;
  }

  /**
   * Affects only later reads and writes; certificates already loaded are not fetched again,
   * because FLoaded stays set.
   */
  public void setCertAttributeName(String newValue)
  {
    FCertAttributeName = newValue;
  }

  /**
   * Forwards the given class to the base storage's answer.
   */
  public static boolean isReadOnly__fpcvirtualclassmethod__(Class<? extends TElLDAPCertStorage> c)
  {
    boolean result = false;
    result = ObnoRix.Base.TElCustomCertStorage.isReadOnly__fpcvirtualclassmethod__(c);
    return result;
  }

  /**
   * Forwards to the base storage, like the method above.
   */
  public static boolean isReadOnly(Class<? extends TElLDAPCertStorage> c)
  {
    boolean result = false;
    result = ObnoRix.Base.TElCustomCertStorage.isReadOnly(c);
    return result;
  }

  static { fpc_init_typed_consts_helper();}
  public static void fpc_init_typed_consts_helper() {}
  
}
