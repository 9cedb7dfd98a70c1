/*
 * LDAP message whose operation body is an LDAPResult. The buffer constructor first parses the
 * whole message with the inherited loadFromBuffer, then decodes the resulting operation tag into a
 * TElLDAPResult; every getter delegates to that object. Destroy frees the decoded result before
 * the base message is destroyed.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElASN1ConstrainedTag;
import ObnoRix.Base.TElStringList;


public class TElLDAPResultMessage extends TElLDAPMessage {
    TElLDAPResult FLDAPResult;

    static {
        fpc_init_typed_consts_helper();
    }

    public final int getResultCode() {
        int result = 0;
        result = FLDAPResult.getResultCode();
        return result;
    }


    public final String getMatchedDN() {
        String result = "";
        result = FLDAPResult.getMatchedDN();
        return result;
    }


    public final String getDiagnosticMessage() {
        String result = "";
        result = FLDAPResult.getDiagnosticMessage();
        return result;
    }


    public final TElStringList getReferal() {
        TElStringList result = null;
        result = FLDAPResult.getReferal();
        return result;
    }


    public final boolean getHasReferal() {
        boolean result = false;
        result = FLDAPResult.getHasReferal();
        return result;
    }


    public final boolean getSuccess() {
        boolean result = false;
        result = FLDAPResult.getSuccess();
        return result;
    }

    /**
     * The order is required: FOpTag is only set once loadFromBuffer has run, and it must be a
     * constrained tag or the cast fails. If decoding the result throws, FLDAPResult is never
     * assigned.
     */
    public TElLDAPResultMessage(byte[][] Buf, int StartIndex, int Size) {
        TElASN1ConstrainedTag CTag = null;
        // Buf is passed by reference as a one-element array, and any replacement array is copied
        // back to the caller.
        byte [][] tmp_Buf = new byte [][] {Buf[0]};
        loadFromBuffer(tmp_Buf, StartIndex, Size);
        Buf[0] = tmp_Buf[0];
        CTag = (TElASN1ConstrainedTag) super.FOpTag;
        TElASN1ConstrainedTag [] tmp_CTag = new TElASN1ConstrainedTag [] {CTag};
        TElLDAPResult tmp = new TElLDAPResult(tmp_CTag);
        CTag = tmp_CTag[0];
        FLDAPResult = tmp;
    }

    @Override
    public void Destroy() {
        Object [] resultRef = new Object [] {FLDAPResult};
        SBUtils.freeAndNil(resultRef);
        FLDAPResult = (TElLDAPResult)(resultRef[0]);
        super.Destroy();
    }

    /**
     * Neither this nor the (MessageID, Code) constructor decodes a result, so FLDAPResult stays
     * null and the delegating getters would throw a NullPointerException.
     */
    public TElLDAPResultMessage() {
    }

    public TElLDAPResultMessage(int MessageID, int Code) {
        super(MessageID, Code);
    }

    public static void fpc_init_typed_consts_helper() {
    }

}
