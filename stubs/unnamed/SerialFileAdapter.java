/*
 * Stand-in for outside USB serial library code that cannot be had.
 * A plain PL2303 style adapter backed by files: write appends the bytes to the file named by the
 * system property "serial.out", and a daemon thread polls the file named by "serial.in" about
 * every 50 ms, delivering its bytes to the connection once each time the file appears. There is one
 * instrument: the thread and its connection are shared by all adapters, and the bytes go to the
 * connection set last.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SerialFileAdapter implements SerialWriter {

	BaudRate baudRate;
	DataBits dataBits;
	ParityOption parity;
	StopBits stopBits;

	private static volatile ByteStreamListener connection = null;
	private static Thread reader = null;

	@Override
	public String getName() {
		return "PL2303";
	}

	/**
	 * Keeps the connection and starts the reading thread on the first call. Later calls, on this
	 * adapter or another, only replace the connection the same thread delivers to.
	 */
	@Override
	public void setConnection(ByteStreamListener connection) {
		synchronized (SerialFileAdapter.class) {
			SerialFileAdapter.connection = connection;
			if (reader == null) {
				reader = new Thread(new Runnable() {
					@Override
					public void run() {
						pollInput();
					}
				}, "SerialFileAdapter-reader");
				reader.setDaemon(true);
				reader.start();
			}
		}
	}

	@Override
	public void setParameters(BaudRate baudRate, DataBits dataBits, ParityOption parity, StopBits stopBits) {
		// A real adapter configures its line with these values.
		this.baudRate = baudRate;
		this.dataBits = dataBits;
		this.parity = parity;
		this.stopBits = stopBits;
	}

	/**
	 * Appends the bytes to the file named by "serial.out"; nothing when the property is unset.
	 */
	@Override
	public synchronized void write(byte[] data) {
		String outName = System.getProperty("serial.out");
		if (outName == null || data == null) {
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(outName, true);
			out.write(data);
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Checks the file named by "serial.in" about every 50 ms. When it exists, its bytes are read,
	 * the file is deleted and the bytes go to the connection.
	 */
	private void pollInput() {
		while (true) {
			ByteStreamListener current = connection;
			String inName = System.getProperty("serial.in");
			if (current != null && inName != null) {
				File inFile = new File(inName);
				if (inFile.exists()) {
					try {
						byte[] bytes = readAll(inFile);
						inFile.delete();
						current.onBytesReceived(bytes.length, bytes);
					} catch (IOException ex) {
						// The file went away or could not be read; try again on the next poll.
					}
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	private static byte[] readAll(File file) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		FileInputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return bytes.toByteArray();
	}
}
