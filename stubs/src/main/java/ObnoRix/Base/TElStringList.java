// Stand-in for the base library's string list, written from its callers in this project.
package ObnoRix.Base;

import java.util.ArrayList;
import java.util.List;

import org.freepascal.rtl.TObject;

public class TElStringList extends TObject
{
	private final List<String> FItems = new ArrayList<String>();

	public int add(String S)
	{
		FItems.add(S);
		return FItems.size() - 1;
	}

	public String getString(int Index)
	{
		return FItems.get(Index);
	}

	public int getCount()
	{
		return FItems.size();
	}

	public void clear()
	{
		FItems.clear();
	}
}
