package unnamed;

/**
 * A heading of the navigation drawer; it cannot be selected.
 */
public class DrawerSectionItem implements DrawerItem {

	final String title;

	public DrawerSectionItem(String title) {
		this.title = title;
	}

	@Override
	public boolean isSection() {
		return true;
	}
}
