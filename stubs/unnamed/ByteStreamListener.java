/*
 * Stand-in for outside USB serial library code that cannot be had.
 * Receives the bytes an adapter reads from the serial line.
 */
package unnamed;

public interface ByteStreamListener {

	/**
	 * Called by the adapter with bytes read from the line.
	 * @param length Number of bytes received
	 * @param bytes The received bytes
	 */
	void onBytesReceived(int length, byte[] bytes);
}
