/*
 * Collects LDAP message objects in the order they are added, indexed from 0, and owns them:
 * Destroy passes each stored message to freeAndNil before releasing the list itself. add and
 * remove take a one-element array and use only its first element.
 */
package ObnoRix.LDAP;

import ObnoRix.Base.ArrayList;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.TObject;

public class TElLDAPResponse extends TObject {
    /**
     * Created with the object, so an empty response reports a count of 0.
     */
    ArrayList FMessages = new ArrayList();

    static {
        fpc_init_typed_consts_helper();
    }

    public final TElLDAPMessage getMessage(int Index) {
        TElLDAPMessage result = null;
        result = (TElLDAPMessage) FMessages.getItem(Index);
        return result;
    }


    public final int getMessagesCount() {
        int result = 0;
        result = FMessages.getCount();
        return result;
    }

    @Override
    public void Destroy() {
        TElLDAPMessage m = null;
        int i = 0;
        {
            i = 0;
            int stop = FMessages.getCount() - 1;
            // The stop >= i test skips the loop when no messages are stored.
            if (stop >= i) {
                i--;
                do {
                    i++;
                    m = (TElLDAPMessage) FMessages.getItem(i);
                    Object [] mRef = new Object [] {m};
                    SBUtils.freeAndNil(mRef);
                    m = (TElLDAPMessage)(mRef[0]);
                } while (!(i == stop));
            }
        }

        Object [] messagesRef = new Object [] {FMessages};
        SBUtils.freeAndNil(messagesRef);
        FMessages = (ArrayList)(messagesRef[0]);
        super.Destroy();
    }

    public final void add(TElLDAPMessage [] Msg) {
        FMessages.add(Msg[0]);
    }

    /**
     * Goes through java.util.ArrayList.remove(Object), which drops the first element equal to
     * Msg[0]; the removed message is no longer freed by Destroy.
     */
    public final void remove(TElLDAPMessage [] Msg) {
        ((java.util.ArrayList) FMessages).remove(Msg[0]);
    }

    public final int getCount() {
        int result = 0;
        result = getMessagesCount();
        return result;
    }

    public static void fpc_init_typed_consts_helper() {
    }

}
