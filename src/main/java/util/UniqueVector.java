package util;

import java.util.Vector;

public class UniqueVector extends Vector
{
	// ignores elements that are already present
	@Override
	public boolean add(Object o)
	{
		// This is a linear equals scan, so each add is O(n).
		if(indexOf(o) >= 0)
			return false;
		return super.add(o);
	}
}
