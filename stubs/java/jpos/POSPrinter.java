// Stand-in for the printer vendor's JavaPOS POSPrinter: prints into a text file, named by system
// property "mpsx.printer.out" (default target/printer.txt), with the escape sequences dropped.
package jpos;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jpos.events.OutputCompleteEvent;
import jpos.events.OutputCompleteListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

public class POSPrinter extends StandInControl implements POSPrinterConst {

	private final List<StatusUpdateListener> _statusUpdateListeners = new CopyOnWriteArrayList<StatusUpdateListener>();
	private final List<OutputCompleteListener> _outputCompleteListeners = new CopyOnWriteArrayList<OutputCompleteListener>();
	private int _outputID;

	public void addStatusUpdateListener(StatusUpdateListener listener) {
		_statusUpdateListeners.add(listener);
	}

	public void addOutputCompleteListener(OutputCompleteListener listener) {
		_outputCompleteListeners.add(listener);
	}

	/** An enabled printer reports its paper sensor: paper present. */
	@Override
	public void setDeviceEnabled(boolean enabled) throws JposException {
		super.setDeviceEnabled(enabled);
		if (enabled) {
			deliver(new Runnable() {
				@Override
				public void run() {
					for (StatusUpdateListener listener : _statusUpdateListeners)
						listener.statusUpdateOccurred(new StatusUpdateEvent(POSPrinter.this, PTR_SUE_REC_PAPEROK));
				}
			});
		}
	}

	public void printNormal(int station, String data) throws JposException {
		check(true, true);
		// ESC | sequences such as ESC|bC (bold) or ESC|1C (normal size) are left out.
		output(data.replaceAll("\u001b\\|!?[0-9#]*[a-z]*[A-Z]", ""));
	}

	public void printBitmap(int station, String fileName, int width, int alignment) throws JposException {
		check(true, true);
		File file = new File(fileName);
		if (!file.isFile())
			throw new JposException(JPOS_E_NOEXIST, "no bitmap file " + fileName);
		output("[bitmap " + file.getName() + ", " + width + " dots]\n");
	}

	/** Command 3 sets the printer's power-off time; the setting is noted in the output file. */
	public void directIO(int command, int[] data, Object object) throws JposException {
		check(true, true);
		if (command != 3 || data == null || data.length == 0)
			throw new JposException(JPOS_E_ILLEGAL, "direct I/O command " + command + " is not supported");
		output("[power-off time " + data[0] + "]\n");
	}

	private synchronized void output(String text) throws JposException {
		File file = new File(System.getProperty("mpsx.printer.out", "target/printer.txt")).getAbsoluteFile();
		file.getParentFile().mkdirs();
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			writer.write(text);
			writer.close();
		} catch (IOException e) {
			throw new JposException(JPOS_E_FAILURE, "printer output " + file + " failed", e);
		}
		// Every print fires OutputCompleteEvent here, with no AsyncMode, unlike JavaPOS, which
		// sends it only for output queued asynchronously.
		final int outputID = ++_outputID;
		deliver(new Runnable() {
			@Override
			public void run() {
				for (OutputCompleteListener listener : _outputCompleteListeners)
					listener.outputCompleteOccurred(new OutputCompleteEvent(POSPrinter.this, outputID));
			}
		});
	}
}
