package unnamed;

/**
 * A row of the navigation drawer: a section heading or an entry.
 */
public interface DrawerItem {
	public boolean isSection();
}
