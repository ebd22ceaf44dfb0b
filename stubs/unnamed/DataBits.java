/*
 * Stand-in for outside USB serial library code that cannot be had.
 * Number of data bits per character. Preferences store the ordinal, so the order must stay.
 */
package unnamed;

public enum DataBits {
	DATA_7_BIT,
	DATA_8_BIT
}
