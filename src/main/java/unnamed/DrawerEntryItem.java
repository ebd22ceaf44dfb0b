package unnamed;

/**
 * An entry of the navigation drawer. icon is a drawable id, or -1 for none; id is the item id that
 * MainActivity.navigateToSection switches on.
 */
public class DrawerEntryItem implements DrawerItem {

	final String title;
	final int icon;
	final int id;

	public DrawerEntryItem(String title, int icon, int id) {
		this.title = title;
		this.icon = icon;
		this.id = id;
	}

	@Override
	public boolean isSection() {
		return false;
	}
}
