package unnamed;

import java.util.Comparator;

class PointComparator implements Comparator 
{
	final PointFragment fragment;
	
	PointComparator(PointFragment fragment)
	{
		this.fragment = fragment;
	}
	
	// numeric ids compare as numbers, others alphabetically
	public int comparePoints(ControlPoint one, ControlPoint two)
	{
		Integer a1=null;
		Integer a2=null;
		
		try
		{
			// If either id is not an integer, both compare as text, e.g. "10" and "A1" in text
			// order.
			a1 = Integer.parseInt(one.getId());
			a2 = Integer.parseInt(two.getId());
		}
		
		catch (NumberFormatException e)
		{
			return one.getId().compareToIgnoreCase(two.getId());
		}
		
		// Numeric order puts 2 before 10, where text order would not.
		return a1.compareTo(a2);
	}

	
	@Override
	public int compare(Object lhs, Object rhs)
	{
		return comparePoints((ControlPoint) lhs, (ControlPoint) rhs);
	}

}
