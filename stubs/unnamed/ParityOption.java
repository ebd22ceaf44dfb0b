/*
 * Stand-in for outside USB serial library code that cannot be had.
 * Parity checking of the serial line. Preferences store the ordinal, so the order must stay.
 */
package unnamed;

public enum ParityOption {
	PARITY_NONE,
	PARITY_ODD,
	PARITY_EVEN
}
