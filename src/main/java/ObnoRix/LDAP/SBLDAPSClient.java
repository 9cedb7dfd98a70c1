package ObnoRix.LDAP;

import ObnoRix.Base.TElStringList;

public final class SBLDAPSClient
{
  /**
   * Well-known port number for plain LDAP.
   */
  public static final short SB_LDAP_PORT = (short)389;
  static long G_TickCounter = 0L;
  static int tickCounterMaxCount = 64;


  static final void tickCounter ()
  {
    G_TickCounter++;
  }  /* SBLDAPSClient.tickCounter */


  // Splits InStr at Delim into List[0], dropping every character listed in Skip
  static final void split (String InStr, char Delim, char[] Skip, TElStringList[] List)
  {
    final SplitNestedVars v = new SplitNestedVars ();
    String s;
    int i;
    int Last;

    // A null InStr adds nothing. Consecutive delimiters add empty items, but a final delimiter
    // adds none: "a,,b," gives "a", "", "b". The last item is added after the loop, so skipped
    // characters after it don't lose it: "cn, mail " gives "cn", "mail".
    Last = (InStr == null) ? 0 : InStr.length ();
    s = "";
    for (i = 1; i <= Last; i++)
    {
      // Skip is checked before Delim, so a delimiter that is also listed in Skip never splits.
      if (inArray (v, InStr.charAt (i - 1), Skip))
      {
        continue;

      }
      if (InStr.charAt (i - 1) != Delim)
      {
        s = s + InStr.charAt (i - 1);
      }
      else
      {
        List [ 0 ].add (s);
        s = "";
      }
    }
    if (s.length () > 0)
    {
      List [ 0 ].add (s);
    }
  }  /* SBLDAPSClient.split */

  public static final boolean inArray (SplitNestedVars parentFrame, char C1, char[] Arr)
  {
    boolean result;
    int i;

    result = false;
    // A null Arr counts as length zero, so the loop is skipped and the result is false.
    for (i = 0; i <= ((Arr) == null ? 0 : Arr.length) - 1; i++)
    {
      if (Arr [ i ] == C1)
      {
        result = true;
        break;

      }
    }
    return result;
  }  /* SBLDAPSClient.inArray */

}
