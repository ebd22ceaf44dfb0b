/*
 * Stand-in for outside USB serial library code that cannot be had.
 * Callback through which the library reports USB status and hands over a connected adapter.
 */
package unnamed;

public interface DialogCallback {

	/**
	 * Reports a USB status. Driver type 4 asks the user to choose the adapter type.
	 * @param driverType Status or driver type code
	 * @param msg Message text
	 */
	void onUsbStatus(int driverType, String msg);

	/**
	 * Hands over an adapter that has been connected.
	 * @param adapter The connected adapter
	 */
	void onUsbAdapterConnected(SerialWriter adapter);
}
