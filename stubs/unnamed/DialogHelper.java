/*
 * Stand-in for outside USB serial library code that cannot be had.
 * Keeps the registered activity, asks it to let the user choose the adapter type, and connects
 * a SerialFileAdapter when the first type is chosen. Also holds the display names of the serial
 * settings, in enum order.
 */
package unnamed;

import android.app.Activity;

public class DialogHelper {

	public static String[] baudRateNames = {"300", "600", "1200", "2400", "4800", "9600", "19200", "38400", "57600", "115200"};
	public static String[] dataBitsNames = {"7", "8"};
	public static String[] parityNames = {"None", "Odd", "Even"};
	public static String[] stopBitsNames = {"1", "2"};

	private static Activity registered = null;

	/**
	 * Keeps the activity that receives USB callbacks.
	 * @param activity The activity to register
	 */
	public static void register(Activity activity) {
		registered = activity;
	}

	/**
	 * Drops the registered activity, if it is the one given.
	 * @param activity The activity to unregister
	 */
	public static void unregister(Activity activity) {
		if (registered == activity) {
			registered = null;
		}
	}

	/**
	 * Asks the registered callback to let the user choose the adapter type. Does nothing when no
	 * activity implementing DialogCallback is registered.
	 * @param activity The activity asking to connect
	 */
	public static void connect(Activity activity) {
		if (registered instanceof DialogCallback) {
			((DialogCallback) registered).onUsbStatus(4, "Select the USB serial adapter type");
		}
	}

	/**
	 * The user chose the first adapter type: builds the adapter and hands it over.
	 * @param callback Receives the connected adapter
	 */
	public static void confirm(DialogCallback callback) {
		SerialWriter adapter = new SerialFileAdapter();
		callback.onUsbAdapterConnected(adapter);
	}

	/**
	 * The user chose no supported adapter type: nothing is connected.
	 * @param activity The activity that showed the choice
	 */
	public static void cancel(Activity activity) {
	}
}
