// Stand-in: the open / claim / enable life cycle and event delivery shared by the device stand-ins
// (POSPrinter, MSR, SmartCardRWKicc); a device is claimed by its Bluetooth address.
package jpos;

import android.content.Context;

public abstract class StandInControl implements JposConst {

	protected boolean _open;
	protected boolean _claimed;
	protected boolean _enabled;

	/**
	 * Hands an event to the listeners on a thread of its own, as the device's event thread would,
	 * and returns once they have it, so events keep their order.
	 */
	public static void deliver(Runnable event) {
		Thread thread = new Thread(event, "jpos-event");
		thread.setDaemon(true);
		thread.start();
		try {
			thread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	protected void check(boolean claimed, boolean enabled) throws JposException {
		if (!_open)
			throw new JposException(JPOS_E_CLOSED, getClass().getSimpleName() + " is not open");
		if (claimed && !_claimed)
			throw new JposException(JPOS_E_NOTCLAIMED, getClass().getSimpleName() + " is not claimed");
		if (enabled && !_enabled)
			throw new JposException(JPOS_E_DISABLED, getClass().getSimpleName() + " is not enabled");
	}

	public void open(Context context) throws JposException {
		open(getClass().getSimpleName());
	}

	public void open(String logicalName) throws JposException {
		if (_open)
			throw new JposException(JPOS_E_ILLEGAL, logicalName + " is already open");
		_open = true;
	}

	/** Claims the device at the given Bluetooth address. */
	public void claim(String address, int timeout) throws JposException {
		// Ignores address and timeout and never fails once open; the real control must reach the
		// device.
		check(false, false);
		_claimed = true;
	}

	public void close() throws JposException {
		check(false, false);
		_enabled = false;
		_claimed = false;
		_open = false;
	}

	public void setDeviceEnabled(boolean enabled) throws JposException {
		check(true, false);
		_enabled = enabled;
	}
}
