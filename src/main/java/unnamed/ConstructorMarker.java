package unnamed;

/**
 * Empty marker type that selects ScaleListener's public constructor.
 */
public final class ConstructorMarker {
}
