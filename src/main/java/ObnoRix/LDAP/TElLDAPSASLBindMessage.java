/*
 * Builds an LDAP bind request that authenticates with a SASL mechanism. The constructor adds an
 * operation tag carrying the bind request ID under the root tag, then writes the protocol version,
 * the DN and a constructed context tag [3] that holds the mechanism name and, when present, the
 * credentials. The Password argument is never read.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBASN1Tree;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElASN1CustomTag;
import ObnoRix.Base.TElASN1SimpleTag;


public class TElLDAPSASLBindMessage extends TElLDAPMessage {
    static {
        fpc_init_typed_consts_helper();
    }

    public TElLDAPSASLBindMessage(int MessageID, String LDAPDN, String Password, String Mechanism, byte[] Credentials, int CredLen /* Not used arguments: Password */) {
        super(MessageID, SBLDAPSCore.SB_LDAP_REQ_BIND);
        byte[] Tmp = new byte[0];
        TElASN1ConstrainedTag CTag = null;
        TElASN1SimpleTag STag = null;
        try {
            // FRootTag comes from the base constructor, so this step must follow the super call.
            super.FOpTag = (TElASN1ConstrainedTag) super.FRootTag.getField(super.FRootTag.addField(true));
            super.FOpTag.setTagId(SBLDAPSCore.SB_LDAP_REQ_BIND);
            STag = (TElASN1SimpleTag) ((TElASN1ConstrainedTag) super.FOpTag).getField(((TElASN1ConstrainedTag) super.FOpTag).addField(false));
            // INTEGER (2) holding the protocol version constant.
            STag.setTagId((byte) 2);
            SBASN1Tree.asn1WriteInteger(STag, SBLDAPSCore.SB_LDAP_VERSION);
            STag = (TElASN1SimpleTag) ((TElASN1ConstrainedTag) super.FOpTag).getField(((TElASN1ConstrainedTag) super.FOpTag).addField(false));
            STag.setTagId((byte) 4);
            // The DN is encoded as UTF-8 inside an OCTET STRING.
            STag.setContent(SBStrUtils.strToUTF8(LDAPDN));
            CTag = (TElASN1ConstrainedTag) ((TElASN1ConstrainedTag) super.FOpTag).getField(((TElASN1ConstrainedTag) super.FOpTag).addField(true));
            // -93 is the signed byte for the constructed context tag [3], the SASL branch of the
            // bind's authentication choice.
            CTag.setTagId((byte) -93);
            STag = (TElASN1SimpleTag) CTag.getField(CTag.addField(false));
            STag.setTagId((byte) 4);
            STag.setContent(SBUtils.bytesOfString(Mechanism));

            // Credentials are written only when the array is non-null and non-empty; otherwise the
            // SASL tag holds just the mechanism name.
            if ((Credentials != null ? Credentials.length : 0) != 0 ) {
                STag = (TElASN1SimpleTag) CTag.getField(CTag.addField(false));
                STag.setTagId((byte) 4);
                // Copies CredLen bytes starting at index 0, so a 10-byte array with CredLen 4
                // writes only its first 4 bytes.
                Tmp = SBUtils.cloneArray(Credentials, 0, CredLen);

                STag.setContent(Tmp);
                byte [][] tmp_Tmp = new byte [][] {Tmp};
                SBUtils.releaseArray(tmp_Tmp);
                Tmp = tmp_Tmp[0];
            }
        } catch (Exception __ex__) {
            if (!SBUtils.defaultExceptionHandler(__ex__)) {
                throw new EElLDAPSClientError(SBLDAPSCore.SB_LDAP_ERROR_INTERNAL, SBLDAPSCore.SInternalError, __ex__.getMessage());
            } else {
                throw __ex__;
            }
        }
    }

    /**
     * Adds no cleanup of its own; everything this class builds hangs off the base message's tag
     * tree.
     */
    @Override
    public void Destroy() {
        super.Destroy();
    }

    /**
     * Builds no bind body; the (MessageID, Code) constructor below does the same apart from
     * passing its arguments to the base class.
     */
    public TElLDAPSASLBindMessage() {
    }

    public TElLDAPSASLBindMessage(int MessageID, int Code) {
        super(MessageID, Code);
    }

    public static void fpc_init_typed_consts_helper() {
    }

}
