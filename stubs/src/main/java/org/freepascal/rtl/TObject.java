// Stand-in for the Pascal runtime's TObject, written from its callers in this project.
package org.freepascal.rtl;

/**
 * Base of the translated classes; Destroy is the destructor that subclasses extend.
 */
public class TObject
{
	public void Destroy()
	{
	}
}
