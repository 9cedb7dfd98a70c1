// Stand-in for the base library's owning object list, written from its callers in this project.
package ObnoRix.Base;

public class TSBObjectList extends java.util.ArrayList<Object>
{
	public Object getItem(int Index)
	{
		return get(Index);
	}

	public int getCount()
	{
		return size();
	}

	/**
	 * Removes the item without destroying it and returns it.
	 */
	public Object extract(Object Item)
	{
		return remove(Item) ? Item : null;
	}
}
