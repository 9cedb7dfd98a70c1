// Stand-in for the Pascal runtime's record base type, written from its callers in this project.
package org.freepascal.rtl;

/**
 * Base of the translated record types.
 */
public abstract class FpcBaseRecordType
{
}
