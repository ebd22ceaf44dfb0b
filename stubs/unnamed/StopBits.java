/*
 * Stand-in for outside USB serial library code that cannot be had.
 * Number of stop bits per character. Preferences store the ordinal, so the order must stay.
 */
package unnamed;

public enum StopBits {
	STOP_1_BIT,
	STOP_2_BIT
}
