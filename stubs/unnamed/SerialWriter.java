/*
 * Stand-in for outside USB serial library code that cannot be had.
 * A connected USB serial adapter: names itself, configures the line, writes bytes and passes
 * received bytes to its connection.
 */
package unnamed;

public interface SerialWriter {

	/**
	 * @return The adapter name, e.g. the chip type
	 */
	String getName();

	/**
	 * Sets the listener that receives bytes read from the line.
	 * @param connection Listener for received bytes
	 */
	void setConnection(ByteStreamListener connection);

	/**
	 * Configures the serial line.
	 */
	void setParameters(BaudRate baudRate, DataBits dataBits, ParityOption parity, StopBits stopBits);

	/**
	 * Sends bytes over the line.
	 * @param data Bytes to send
	 */
	void write(byte[] data);
}
