// Stand-in for the printer vendor's JavaPOS MSR (magnetic stripe reader): a run's swipe, MSR.swipe,
// reaches every open, enabled reader as a DataEvent.
package jpos;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jpos.events.DataEvent;
import jpos.events.DataListener;

public class MSR extends StandInControl implements MSRConst {

	private static final List<MSR> _openReaders = new CopyOnWriteArrayList<MSR>();

	private final List<DataListener> _dataListeners = new CopyOnWriteArrayList<DataListener>();
	private boolean _dataEventEnabled;
	private byte[][] _tracks = { new byte[0], new byte[0], new byte[0] };

	/**
	 * A card swiped: each open reader that is enabled with data events on takes the tracks and
	 * tells its listeners on the reader's event thread. The event status holds the track lengths,
	 * one byte each (track 1 lowest).
	 */
	public static void swipe(String track1, String track2, String track3) {
		final byte[][] tracks = { bytes(track1), bytes(track2), bytes(track3) };
		final int status = (tracks[0].length & 0xff) | (tracks[1].length & 0xff) << 8 | (tracks[2].length & 0xff) << 16;
		for (final MSR reader : _openReaders) {
			if (!reader._enabled || !reader._dataEventEnabled)
				continue;
			// Data events stay enabled after delivery in this stub, unlike JavaPOS, where
			// DataEventEnabled turns false once a DataEvent is delivered.
			reader._tracks = tracks;
			deliver(new Runnable() {
				@Override
				public void run() {
					for (DataListener listener : reader._dataListeners)
						listener.dataOccurred(new DataEvent(reader, status));
				}
			});
		}
	}

	private static byte[] bytes(String track) {
		return track == null ? new byte[0] : track.getBytes();
	}

	public void addDataListener(DataListener listener) {
		_dataListeners.add(listener);
	}

	@Override
	public void open(String logicalName) throws JposException {
		super.open(logicalName);
		_openReaders.add(this);
	}

	@Override
	public void close() throws JposException {
		super.close();
		_dataEventEnabled = false;
		_openReaders.remove(this);
	}

	public void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
		check(false, false);
		_dataEventEnabled = dataEventEnabled;
	}

	public byte[] getTrack1Data() throws JposException {
		check(false, false);
		return _tracks[0];
	}

	public byte[] getTrack2Data() throws JposException {
		check(false, false);
		return _tracks[1];
	}

	public byte[] getTrack3Data() throws JposException {
		check(false, false);
		return _tracks[2];
	}
}
