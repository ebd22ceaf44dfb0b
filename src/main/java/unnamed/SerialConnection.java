package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.mobile.tcom.demo.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Receives bytes from a serial link, collects them as text and reports progress through a Handler.
 */
public class SerialConnection implements ByteStreamListener {

	private SerialWriter adapter = null;
	private final Handler handler;
	/**
	 * ASCII control codes: ETX 3, ACK 6, NAK 21, CR 13, LF 10, STX 2, SOH 1, EOT 4, XON 17, XOFF
	 * 19.
	 */
	private int etxByte = 3;
	private int ackByte = 6;
	private int nakByte = 21;
	private int crByte = 13;
	private int lfByte = 10;
	private int stxByte = 2;
	private int sohByte = 1;
	private int eotByte = 4;
	private int xonByte = 17;
	private int xoffByte = 19;
    private int dataMessageCode = MainActivity.STATION_CODE; // holds a code to indicate what station was received

    private ByteArrayInputStream inputStream = null; // stream used to store incoming bytes from device

	private String received = ""; // hold the data retrieved
    private int connectionState = 0;

	public SerialConnection(Context context, Handler handler) {
		this.handler = handler;

	}

	public SerialWriter getAdapter() {
		return adapter;
	}

	/**
	 * Read an incoming string
	 * @param handler Handler
	 * @return All data received since the read started
	 */
	public String readResponse(Handler handler) {
		// Polls once per millisecond and blocks the caller until EOT, the tenth ETX, the tenth CR,
		// or 120000 ms (two minutes). Counters start at 1, so ten bytes take them to 11.
		int etxCount = 1;
		String received = "";
		long tstart = SystemClock.elapsedRealtime();
		byte[] sendByte = new byte[1];
		sendByte[0] = (byte) ackByte;
		int lineCount = 1;
		this.received = "";
		while (true) {
			if (inputStream != null && inputStream.available() > 0) {
				int b = inputStream.read();
				if (b == stxByte) {
					received += Character.toString((char) b);
					handler.obtainMessage(DownloadHandler.MSG_GOT_RESPONSE).sendToTarget(); // start of text
					// MSG_READING_DATA carries the current line number in arg1.
					handler.obtainMessage(DownloadHandler.MSG_READING_DATA, lineCount, -1).sendToTarget(); // progress
				} else if (b == etxByte) {
					etxCount++;
					received += Character.toString((char) b);
					if (etxCount > 10) {
						// too many etx bytes, report end of transmission
						handler.obtainMessage(DownloadHandler.MSG_DOWNLOAD_COMPLETE).sendToTarget();
						break;
					}
				} else if (b == crByte) { // complete line
					received += Character.toString((char) b);
					handler.obtainMessage(DownloadHandler.MSG_READING_DATA, lineCount, -1).sendToTarget();
					lineCount++;
					if (lineCount > 10) {
						//only 10 lines, report end of transmission
						handler.obtainMessage(DownloadHandler.MSG_DOWNLOAD_COMPLETE).sendToTarget();
						break;
					}
				} else if (b == lfByte) {
					received += Character.toString((char) b);
					// Each LF pauses the sender with XOFF for 50 ms before resuming with XON.
					sendXoff();
					SystemClock.sleep(50);
					sendXon();
				} else if (b == eotByte) {
					handler.obtainMessage(DownloadHandler.MSG_DOWNLOAD_COMPLETE).sendToTarget();
					break;
				} else {
					// only characters if not line feed or carriage return
					received += Character.toString((char) b);
				}
			}

			long tnow = SystemClock.elapsedRealtime();
			if ((tnow - tstart) > 120000L) {
				//when transmission times out, report the timeout
				handler.obtainMessage(DownloadHandler.MSG_DATA_CANCELLED).sendToTarget();
				break;
			}
			SystemClock.sleep(1);
		} // end reading response

		return this.received;
	}

	public void setConnectionState(int connectionState) {
		this.connectionState = connectionState;
        // Sends message 1 with the new state in arg1.
        handler.obtainMessage(1, connectionState, -1).sendToTarget(); //update main activity with state
	}

	@Override
	public void onBytesReceived(int length, byte[] bytesReceived) {
		//incoming data is in bytes, convert to string
		// Bytes of an earlier chunk that are not read yet stay ahead of the new ones.
		ByteArrayOutputStream pending = new ByteArrayOutputStream();
		for (int b; inputStream != null && (b = inputStream.read()) != -1; )
			pending.write(b);
		pending.write(bytesReceived, 0, bytesReceived.length);
		inputStream = new ByteArrayInputStream(pending.toByteArray());
		received += new String(bytesReceived);
    }
	
	/**
	 * Clear input serial buffer
	 * @param millisTimeout Timeout to read in milliseconds
	 */
	public void drainInput(long millisTimeout) {
		// Always runs for the full timeout, even when the stream empties early.
		long tstart = SystemClock.elapsedRealtime();
		long tnow;
		while (true) {
			if ((inputStream != null) && (inputStream.available() > 0)) {
				inputStream.read();
			}
			tnow = SystemClock.elapsedRealtime();
			if ((tnow - tstart) > millisTimeout) {
				break;
			}
		}
	}
	
	public void setAdapter(SerialWriter adapter) {
		this.adapter = adapter;		
	}

	public int getConnectionState() {
	    return connectionState;
    }

    /**
     * The adapter must be set before this is called. Returns true whatever the write does.
     */
    public boolean sendXon() {
		byte[] xon = new byte[1];
		xon[0] = (byte)xonByte;
		adapter.write(xon);
		return true;
	}
	
	public boolean sendXoff() {
		byte[] xoff = new byte[1];
		xoff[0] = (byte)xoffByte;
		adapter.write(xoff);
		return true;
	}
}
