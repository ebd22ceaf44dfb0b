/*
 * Stand-in for outside USB serial library code that cannot be had.
 * Line speeds an adapter can be set to. Preferences store the ordinal, so the order must stay.
 */
package unnamed;

public enum BaudRate {
	BAUD_300,
	BAUD_600,
	BAUD_1200,
	BAUD_2400,
	BAUD_4800,
	BAUD_9600,
	BAUD_19200,
	BAUD_38400,
	BAUD_57600,
	BAUD_115200
}
