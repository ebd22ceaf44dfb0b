package unnamed;

import java.util.Comparator;

class PointComparator implements Comparator 
{
	final PointFragment fragment;
	
	PointComparator(PointFragment fragment)
	{
		this.fragment = fragment;
	}
	
	// numeric ids compare as numbers and come first, others alphabetically
	public int comparePoints(ControlPoint one, ControlPoint two)
	{
		Integer a1=null;
		Integer a2=null;
		
		try
		{
			// If either id is not an integer, a numeric id still sorts before the other, so
			// that "2", "10" and "1a" keep one order whichever two are compared.
			a1 = Integer.parseInt(one.getId());
			a2 = Integer.parseInt(two.getId());
		}
		
		catch (NumberFormatException e)
		{
			if (a1 != null)
				return -1;
			try
			{
				Integer.parseInt(two.getId());
				return 1;
			}
			catch (NumberFormatException e2)
			{
				return one.getId().compareToIgnoreCase(two.getId());
			}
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
