// Stand-in for the base library's object list, written from its callers in this project.
package ObnoRix.Base;

public class ArrayList extends java.util.ArrayList<Object>
{
	public Object getItem(int Index)
	{
		return get(Index);
	}

	public int getCount()
	{
		return size();
	}
}
