// Stand-in for the base library's SBRandom unit, written from its callers in this project.
package ObnoRix.Base;

import java.security.SecureRandom;

public final class SBRandom
{
	private static final SecureRandom Generator = new SecureRandom();

	/**
	 * A random number in [0, Max).
	 */
	public static int sbRndGenerate(int Max)
	{
		return Generator.nextInt(Max);
	}
}
