// Stand-in for the base library's licence error, written from its callers in this project.
package ObnoRix.Base;

/**
 * Raised when the licence check refuses a request.
 */
public class EElLicenseError extends EObnoRixError
{
	public EElLicenseError(String AMessage)
	{
		super(AMessage);
	}
}
