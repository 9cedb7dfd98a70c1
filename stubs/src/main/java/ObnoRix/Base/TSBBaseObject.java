// Stand-in for the base library's owner type, written from its callers in this project.
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TSBBaseObject extends TObject
{
}
