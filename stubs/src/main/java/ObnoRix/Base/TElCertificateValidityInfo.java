// Stand-in for the base library's validation outcome record, written from its callers in this
// project.
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseRecordType;

/**
 * Whether a certificate was judged valid and, when not, why.
 */
public class TElCertificateValidityInfo extends FpcBaseRecordType
{
	public boolean Valid;
	public String Reason = "";

	public void fpcDeepCopy(TElCertificateValidityInfo Dest)
	{
		Dest.Valid = Valid;
		Dest.Reason = Reason;
	}
}
