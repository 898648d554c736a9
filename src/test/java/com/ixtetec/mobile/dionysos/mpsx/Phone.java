/*
 * Robolectric starts no activities by itself, so the class keeps its own back stack of activity
 * controllers, with a list of request codes that has the same indexes. settle() pumps the main
 * looper and takes each intent the top activity started. It builds that activity if the intent
 * resolves to this package, and otherwise records the intent as sent to another app. run() parses
 * one command and acts on the views of the top activity and its showing dialogs, then settles and
 * returns the buffered lines followed by a dump of the screen. Receivers registered while an
 * activity starts are noted so they can be dropped when it is destroyed, and toasts and printer
 * output are reported incrementally through the toasts and printed counters.
 */
package com.ixtetec.mobile.dionysos.mpsx;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.mpsx.widget.signview.SignPad;
import com.ixtetec.mobile.dionysos.mpsx.widget.wheel.WheelView;
import com.ixtetec.mobile.dionysos.mpsx.widget.wheel.adapters.WheelViewAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone and its user under Robolectric: sets up what the phone holds (stub servers,
 * granted permissions, a bonded printer, a phone number, the ICPay app), starts the app from its
 * launcher intent, runs one command line at a time as a user would, starts the activities the app
 * starts, and prints what the screen shows.
 */
public class Phone {
	static final String PKG = "com.ixtetec.mobile.dionysos.mpsx";
	/**
	 * Deleted by the constructor, so every Phone starts from an empty local database.
	 */
	static final File DB = new File("/data/data/" + PKG + "/LocalDB.db");
	/**
	 * The printer output file can be moved with the mpsx.printer.out system property, and
	 * printed() reads it.
	 */
	static final File PRINTER = new File(System.getProperty("mpsx.printer.out", "target/printer.txt"));

	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The back stack, bottom first; top() is its last element.
	 */
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Same indexes as stack; -1 means the activity was started without asking for a result.
	 */
	final List<Integer> requestCodes = new ArrayList<>();
	/**
	 * Receivers that each activity registered while it was being set up, found by comparing the
	 * registered lists before and after setup.
	 */
	final java.util.Map<Activity, List<android.content.BroadcastReceiver>> receivers = new java.util.HashMap<>();
	/** Intents the app sent to other apps (SMS composer, store, ICPay ...). */
	public final List<Intent> external = new ArrayList<>();
	/** The last intent another app got with a request for a result, which it has not answered yet. */
	Intent awaiting;
	/**
	 * Lines about intents sent out and about the app closing, gathered during a command and put
	 * ahead of the screen dump by run().
	 */
	final StringBuilder out = new StringBuilder();
	/**
	 * Count of shown toasts already printed, so screen() prints each toast once.
	 */
	int toasts;
	/**
	 * Byte offset in the printer file up to which output has already been returned.
	 */
	long printed;

	/** A fresh install on a provisioned phone, then the launcher tapped. */
	public Phone() throws Exception {
		stubs.StubServers.start();
		// A fresh install: no database and no earlier printer output.
		DB.delete();
		PRINTER.delete();
		// no card in the readers yet
		com.fenvilia.smartcardrw.util.SmartCardCash.insert(null);
		jpos.SmartCardRWKicc.insert(null);
		// The client is closed at once and a null result is allowed.
		ContentProviderClient cpc = app.getContentResolver().acquireContentProviderClient(PKG + ".tedpermissionprovider");
		if (cpc != null) cpc.close();
		// Granted up front, so the app's permission checks pass without any dialog.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.BLUETOOTH_SCAN,
				Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821012345678");
		// Bluetooth is on and two printers are bonded; radio() announces them while the app scans.
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		shadowOf(bt).setEnabled(true);
		Set<BluetoothDevice> bonded = new HashSet<>();
		bonded.add(device("00:11:22:33:44:10", "SPP-R210"));
		bonded.add(device("00:11:22:33:44:15", "SPP-R215"));
		shadowOf(bt).setBondedDevices(bonded);
		installApps();
		// The media store takes the app's "image/*" pictures (.png), as a phone's does; Robolectric's fake
		// store checks the type against this map, which it reads only once cleared.
		shadowOf(android.webkit.MimeTypeMap.getSingleton()).clearMappings();
		shadowOf(android.webkit.MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/*");
		// The phone has no known carrier, so the direct VAN address is the stored one.
		app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("Ixtetec_VanIp", "127.0.0.1").commit();
		// Retrofit hands its callbacks to the main thread only on Android's VM, which it knows by java.vm.name.
		String vm = System.getProperty("java.vm.name");
		System.setProperty("java.vm.name", "Dalvik");
		try {
			// Loading the class runs its static platform detection while the VM name reads as
			// Dalvik, and the finally block restores the real name even if loading fails.
			Class.forName("retrofit2.Platform");
		} finally {
			System.setProperty("java.vm.name", vm);
		}

		launch();
	}

	/** The launcher icon tapped: the app starts anew, keeping its data. */
	public void launch() throws Exception {
		// Each activity is finished and then torn down, top first, so that its receivers are
		// dropped; when the last one goes, finishTop prints the closed marker.
		while (!stack.isEmpty()) {
			top().finish();
			finishTop();
		}
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG);
		launch.setComponent(new ComponentName(PKG, Activity_Menu.class.getName()));
		// Request code -1, because the root activity has no caller waiting for a result.
		push(Robolectric.buildActivity(Activity_Menu.class, launch).setup(), -1);
		settle();
	}

	static BluetoothDevice device(String address, String name) {
		// made through the adapter, so that getRemoteDevice(address) later gives this device with its name
		BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(d).setName(name);
		shadowOf(d).setBondState(BluetoothDevice.BOND_BONDED);
		return d;
	}

	/** The apps beside this one: the ICPay payment app and the phone's messaging app. */
	void installApps() throws Exception {
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		main.addCategory(Intent.CATEGORY_DEFAULT);
		install("com.bixolon.icpay", main);
		IntentFilter sms = new IntentFilter(Intent.ACTION_VIEW);
		sms.addAction(Intent.ACTION_SENDTO);
		sms.addCategory(Intent.CATEGORY_DEFAULT);
		for (String scheme : new String[] { "sms", "smsto", "mms", "mmsto" }) sms.addDataScheme(scheme);
		install("com.android.mms", sms);
	}

	void install(String pkg, IntentFilter filter) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
		// A MainActivity with the given filter is registered under the package, so resolution
		// yields a packageName other than PKG.
		ComponentName activity = new ComponentName(pkg, pkg + ".MainActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
	}

	public Activity top() {
		// Fails on an empty stack, so callers check stack.isEmpty() first.
		return stack.get(stack.size() - 1).get();
	}

	void push(ActivityController<? extends Activity> c, int requestCode) {
		// Both lists grow together to keep a request code at the same index as its activity.
		stack.add(c);
		requestCodes.add(requestCode);
	}

	/** Runs the main looper, starts and finishes activities until the phone is quiet. */
	public void settle() throws Exception {
		// Runs until 16 rounds in a row are quiet, the stack empties, or two minutes of wall time
		// pass; each round moves the main looper clock 250 ms ahead, so delayed posts and timers
		// within that span run.
		int quiet = 0;
		long end = System.currentTimeMillis() + 120000;
		while (quiet < 16 && System.currentTimeMillis() < end) {
			boolean busy = false;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			ShadowActivity.IntentForResult next;
			// The loop rereads top() after every start, so it always polls the activity that is
			// now topmost.
			while (!stack.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
				busy = true;
				start(next.intent, next.requestCode);
			}
			// Intents started through the application context are dropped each round rather than
			// started.
			shadowOf(app).clearNextStartedActivities();
			// At most one finishing activity is torn down per round; the next round sees the new
			// top.
			if (!stack.isEmpty() && top().isFinishing()) {
				busy = true;
				finishTop();
			}
			if (stack.isEmpty()) return;
			// Any live thread with a default Java thread name or an OkHttp connection name counts
			// as busy, which gives background and network work time to finish.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.isAlive() && (t.getName().startsWith("Thread-") || t.getName().startsWith("OkHttp http"))) busy = true;
			}
			if (!shadowOf(Looper.getMainLooper()).isIdle()) busy = true;
			busy |= radio();
			quiet = busy ? 0 : quiet + 1;
			// The short real sleep lets those threads progress between quiet rounds.
			if (quiet > 0) Thread.sleep(15);
		}
	}

	/**
	 * Index of the next bonded device to announce in the current scan.
	 */
	int announced;

	/** While the app scans for Bluetooth devices, the bonded printers nearby answer, one at a time. */
	boolean radio() {
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		List<BluetoothDevice> devices = new ArrayList<>(bt.getBondedDevices());
		// With two bonded devices, scanning rounds announce device 0 and then device 1, and after
		// that return false; once scanning stops the index resets, so the next scan announces both
		// again, in the iteration order of the bonded set.
		if (!bt.isDiscovering() || announced >= devices.size()) {
			if (!bt.isDiscovering()) announced = 0;
			return false;
		}
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, devices.get(announced++)));
		return true;
	}

	void start(Intent intent, int requestCode) throws Exception {
		ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
		ActivityInfo ai = ri == null ? null : ri.activityInfo;
		// An explicit component in this package is trusted as is, whatever resolveActivity
		// returned.
		if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(PKG)) {
			ai = new ActivityInfo();
			ai.packageName = PKG;
			ai.name = intent.getComponent().getClassName();
		}
		if (ai == null || !ai.packageName.equals(PKG)) {
			external.add(intent);
			// Only an intent sent with a request code is kept for comeBack(), and a later one
			// replaces an earlier one.
			if (requestCode >= 0) awaiting = intent;
			out.append("(to another app) ").append(describe(intent)).append('\n');
			return;
		}
		Class<? extends Activity> cls = Class.forName(ai.name).asSubclass(Activity.class);
		// With CLEAR_TOP, when the class is already on the stack, everything above it is torn down
		// and the matching instance is finished too; no new instance is built, so the activity
		// beneath it resumes.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().getClass() == cls) {
					while (stack.size() > i + 1) finishTop();
					top().finish();
					finishTop();
					return;
				}
			}
		}
		Activity below = top();
		// The caller's pending posts run before it is paused.
		shadowOf(Looper.getMainLooper()).idle();
		stack.get(stack.size() - 1).pause();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
		// The new activity is marked as not the task root, because it sits above others in this
		// stack.
		shadowOf(c.get()).setIsTaskRoot(false);
		List<android.content.BroadcastReceiver> before = registered();
		push(c.setup(), requestCode);
		// Robolectric's activities share one base context, so what each one registers as it starts is noted here
		List<android.content.BroadcastReceiver> mine = registered();
		mine.removeAll(before);
		receivers.put(c.get(), mine);
		// The caller is stopped only after the new activity is set up, following Android's order
		// of pause, start the new one, then stop.
		stack.get(stack.size() - 2).stop();
		// A caller that finished itself while starting this one is destroyed at once, and its
		// request code is removed with it.
		if (below.isFinishing()) {
			// the caller finished as it started this one
			ActivityController<? extends Activity> gone = stack.remove(stack.size() - 2);
			requestCodes.remove(requestCodes.size() - 2);
			gone.destroy();
			dropReceivers(gone.get());
		}
	}

	/** As Android does when an activity is destroyed: the receivers it registered and left are dropped. */
	void dropReceivers(Activity gone) {
		// Activities with no noted receivers give null here; only receivers still registered are
		// unregistered, since unregistering an unknown one throws IllegalArgumentException.
		List<android.content.BroadcastReceiver> left = receivers.remove(gone);
		for (android.content.BroadcastReceiver r : left == null ? new ArrayList<android.content.BroadcastReceiver>() : left) {
			if (registered().contains(r)) app.unregisterReceiver(r);
		}
	}

	List<android.content.BroadcastReceiver> registered() {
		List<android.content.BroadcastReceiver> list = new ArrayList<>();
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) list.add(w.getBroadcastReceiver());
		return list;
	}

	void finishTop() {
		ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
		// The request code is popped together with the controller so both lists keep the same
		// length.
		int requestCode = requestCodes.remove(requestCodes.size() - 1);
		Activity done = c.get();
		c.pause().stop().destroy();
		dropReceivers(done);
		if (stack.isEmpty()) {
			out.append("(the app has closed)\n");
			return;
		}
		if (requestCode >= 0) {
			ShadowActivity s = shadowOf(done);
			// The finished activity's own intent is the one its caller started, so the caller's
			// shadow can match it to the request code.
			shadowOf(top()).receiveResult(done.getIntent(), s.getResultCode(), s.getResultIntent());
		}
		// The activity that is now on top goes through restart and resume, as it would when the
		// one above closes.
		stack.get(stack.size() - 1).restart().resume();
	}

	static String describe(Intent intent) {
		// Action, then data and a short component name when present, then each extra on its own
		// indented line.
		StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()));
		if (intent.getData() != null) sb.append(' ').append(intent.getData());
		if (intent.getComponent() != null) sb.append(' ').append(intent.getComponent().flattenToShortString());
		if (intent.getExtras() != null) {
			for (String k : intent.getExtras().keySet()) sb.append("\n    ").append(k).append(" = ").append(intent.getExtras().get(k));
		}
		return sb.toString();
	}

	// ---- the screen ----

	List<Dialog> dialogs() {
		List<Dialog> list = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Only showing dialogs whose context unwraps to the top activity count, kept in the
			// order they were shown and without duplicates.
			if (d.isShowing() && owner(d.getContext()) == top() && !list.contains(d)) list.add(d);
		}
		return list;
	}

	static Activity owner(Context c) {
		while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
		return c instanceof Activity ? (Activity) c : null;
	}

	/** The views to search, topmost first: the showing dialogs, then the screen. */
	List<View> roots() {
		// The launcher loop catches this exception, prints the message, and runs the next line.
		if (stack.isEmpty()) throw new IllegalArgumentException("the app is not running (launch starts it)");
		List<View> roots = new ArrayList<>();
		List<Dialog> ds = dialogs();
		// Newest dialog first, since it lies above the rest and above the activity.
		for (int i = ds.size() - 1; i >= 0; i--) roots.add(ds.get(i).getWindow().getDecorView());
		roots.add(top().getWindow().getDecorView());
		return roots;
	}

	public String screen() {
		StringBuilder sb = new StringBuilder();
		if (stack.isEmpty()) sb.append("(no screen)\n");
		else {
			sb.append("== ").append(top().getClass().getSimpleName()).append(" ==\n");
			dump(top().getWindow().getDecorView(), sb);
			for (Dialog d : dialogs()) {
				sb.append("-- dialog --\n");
				dump(d.getWindow().getDecorView(), sb);
			}
		}
		// Toast text is read from a private field of the toast's shadow; the loop starts at the
		// toasts counter, so only toasts newer than the previous call are printed.
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++) {
			Object text = org.robolectric.util.ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text");
			sb.append("(toast) ").append(text).append('\n');
		}
		return sb.toString();
	}

	void dump(View v, StringBuilder sb) {
		// Views that are not visible are skipped together with all their children.
		if (v.getVisibility() != View.VISIBLE) return;
		// An AdapterView is tested before ViewGroup and prints one numbered line per row, each
		// built into a fresh view; for example "0: 대금결제".
		if (v instanceof AdapterView) {
			Adapter a = ((AdapterView<?>) v).getAdapter();
			sb.append("  [").append(name(v)).append("]\n");
			for (int i = 0; a != null && i < a.getCount(); i++) {
				sb.append("    ").append(i).append(": ").append(texts(a.getView(i, null, (ViewGroup) v))).append('\n');
			}
		} else if (v instanceof android.webkit.WebView) {
			sb.append("  ").append(name(v)).append(": (web page) ").append(shadowOf((android.webkit.WebView) v).getLastLoadedUrl()).append('\n');
		} else if (v instanceof WheelView) {
			WheelView w = (WheelView) v;
			WheelViewAdapter a = org.robolectric.util.ReflectionHelpers.getField(w, "_adapter");
			sb.append("  ").append(name(v)).append(": (wheel) ").append(a == null ? "" : a.getItemText(w.getCurrentItem())).append('\n');
		} else if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			// Empty EditTexts are still printed, so input fields show up by id; compound buttons
			// get "(o)" or "( )", and line breaks become " / ".
			if (t.length() > 0 || v instanceof EditText) {
				sb.append("  ").append(name(v)).append(": ");
				if (v instanceof CompoundButton) sb.append(((CompoundButton) v).isChecked() ? "(o) " : "( ) ");
				sb.append(t.toString().replace("\n", " / ")).append('\n');
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), sb);
		}
	}

	static String texts(View v) {
		List<String> list = new ArrayList<>();
		collect(v, list);
		// The visible texts of a row, in tree order, joined with " | ".
		return String.join(" | ", list);
	}

	static void collect(View v, List<String> list) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) list.add(((TextView) v).getText().toString().replace("\n", " / "));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), list);
		}
	}

	String name(View v) {
		// Views without an id are named by their class; an id with no resource entry is printed in
		// hex.
		if (v.getId() == View.NO_ID) return v.getClass().getSimpleName();
		try {
			return app.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return "#" + Integer.toHexString(v.getId());
		}
	}

	// ---- the user ----

	/** Runs one command line (see README), then lets the phone settle; returns what it printed. */
	public String run(String line) throws Exception {
		// Only the command word is split off here, so arg keeps the rest of the line, spaces
		// included.
		String[] w = line.trim().split("\\s+", 2);
		String arg = w.length > 1 ? w[1] : "";
		switch (w[0]) {
			case "tap": tap(arg); break;
			case "click": click(view(arg)); break;
			// The first word is the view id and the rest is the text; "type foo" sets an empty
			// text.
			case "type": type(arg.split("\\s+", 2)[0], arg.contains(" ") ? arg.split("\\s+", 2)[1] : ""); break;
			case "check": ((CompoundButton) view(arg)).setChecked(true); break;
			case "item": item(arg.split("\\s+")[0], Integer.parseInt(arg.split("\\s+")[1])); break;
			case "button": tap(arg); break;
			case "back": back(); break;
			case "menu": menu(arg); break;
			case "auth": auth(); break;
			case "swipe": swipe(arg); break;
			case "icc": icc(arg); break;
			case "sign": sign(); break;
			// Starts a view intent for the given URI, as if another app opened the link, with no
			// request code.
			case "open": start(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)), -1); break;
			case "printed": out.append(printed()); break;
			case "launch": launch(); break;
			case "wheel": wheel(arg.split("\\s+", 2)[0], arg.split("\\s+", 2)[1]); break;
			case "paste": ((TextView) view(arg)).onTextContextMenuItem(android.R.id.paste); break;
			case "return": comeBack(); break;
			case "show": break;
			default: throw new IllegalArgumentException("unknown command: " + line);
		}
		// Every command, "show" included, settles the phone before the screen is read.
		settle();
		// Lines gathered during the command come before the screen, and the buffer is emptied for
		// the next command.
		String s = out + screen();
		out.setLength(0);
		return s;
	}

	/** The user comes back from the other app the screen asked for a result; it gives none. */
	public void comeBack() {
		if (awaiting == null) throw new IllegalArgumentException("no other app was asked for a result");
		// The awaiting intent lets the top activity's shadow find the request code, and the result
		// is canceled with no data.
		shadowOf(top()).receiveResult(awaiting, Activity.RESULT_CANCELED, null);
		awaiting = null;
	}

	public View view(String idName) {
		int id = app.getResources().getIdentifier(idName, "id", PKG);
		// Roots are searched topmost first, so a dialog's view wins over a screen view with the
		// same id.
		for (View root : roots()) {
			View v = root.findViewById(id);
			if (v != null) return v;
		}
		throw new IllegalArgumentException("no view " + idName + " on the screen");
	}

	static void click(View v) {
		// Climbs to the parent until some view handles the click; when none does, nothing happens.
		while (v != null && !v.performClick()) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
	}

	public void type(String idName, String text) {
		View v = view(idName);
		v.requestFocus();
		// The focus is also set on the activity's shadow, so getCurrentFocus() returns this field
		// before the text changes.
		shadowOf(top()).setCurrentFocus(v);
		((TextView) v).setText(text);
	}

	/** Turns the wheel until the item showing text sits in its centre. */
	public void wheel(String idName, String text) {
		WheelView w = (WheelView) view(idName);
		WheelViewAdapter a = org.robolectric.util.ReflectionHelpers.getField(w, "_adapter");
		// Linear search for an exact text match; the first matching item is chosen.
		for (int i = 0; i < a.getItemsCount(); i++) {
			if (a.getItemText(i).toString().equals(text)) {
				w.setCurrentItem(i);
				return;
			}
		}
		throw new IllegalArgumentException("the wheel " + idName + " has no item " + text);
	}

	public void tap(String text) {
		for (View root : roots()) {
			// The first root holding an exact text match wins, so a showing dialog is searched
			// before the screen beneath it.
			if (tapIn(root, text)) return;
		}
		throw new IllegalArgumentException("nothing shows \"" + text + "\"");
	}

	boolean tapIn(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return false;
		// A row matches when any one of its texts equals the text, and only adapter rows are
		// searched, never other children of the AdapterView.
		if (v instanceof AdapterView) {
			AdapterView<?> av = (AdapterView<?>) v;
			for (int i = 0; av.getAdapter() != null && i < av.getCount(); i++) {
				List<String> row = new ArrayList<>();
				collect(av.getAdapter().getView(i, null, av), row);
				if (row.contains(text)) {
					av.performItemClick(av.getAdapter().getView(i, null, av), i, av.getItemIdAtPosition(i));
					return true;
				}
			}
			return false;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			click(v);
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			// in a FrameLayout the later children lie on top
			boolean frame = g instanceof android.widget.FrameLayout;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (tapIn(g.getChildAt(frame ? g.getChildCount() - 1 - i : i), text)) return true;
			}
		}
		return false;
	}

	public void item(String idName, int n) {
		AdapterView<?> av = (AdapterView<?>) view(idName);
		// The index is not checked against the adapter's count.
		av.performItemClick(av.getAdapter().getView(n, null, av), n, av.getItemIdAtPosition(n));
	}

	public void back() {
		List<Dialog> ds = dialogs();
		// The newest dialog takes the back press before the activity does.
		if (!ds.isEmpty()) ds.get(ds.size() - 1).onBackPressed();
		else top().onBackPressed();
	}

	public void menu(String title) {
		// A fresh menu is built for every call, so its items follow the activity's current state.
		Menu menu = new RoboMenu(top());
		top().onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getTitle().toString().equals(title)) {
				top().onOptionsItemSelected(item);
				return;
			}
		}
		throw new IllegalArgumentException("no menu item " + title);
	}

	/** The phone authorisation passed: the screen gets the 1403 that checkCert would send. */
	public void auth() throws Exception {
		// Walks up the class chain for a field named _handler, so a screen that inherits its
		// handler works too.
		for (Class<?> c = top().getClass(); c != null; c = c.getSuperclass()) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField("_handler");
				f.setAccessible(true);
				((Handler) f.get(top())).sendEmptyMessage(1403);
				return;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException("this screen has no phone authorisation");
	}

	public void swipe(String tracks) {
		// Padding makes up for missing tracks: "A;B" becomes "A;B;;", which splits into "A", "B",
		// "" and "", so the third track is empty.
		String[] t = (tracks + ";;").split(";", -1);
		jpos.MSR.swipe(t[0], t[1], t[2]);
	}

	public void icc(String card) {
		// The same card goes into both readers, and null means that no card is inserted.
		com.fenvilia.smartcardrw.util.SmartCardCash.insert(card);
		jpos.SmartCardRWKicc.insert(card);
	}

	public void sign() {
		for (View root : roots()) {
			SignPad pad = find(root, SignPad.class);
			if (pad != null) {
				long t = SystemClock.uptimeMillis();
				// A pad that has not been laid out counts as 200 by 100; the stroke then starts at
				// (20, 50), moves in 10% steps across the width between 70% and 30% of the height,
				// from (40, 70) to (180, 30), and lifts at (180, 50).
				float w = Math.max(pad.getWidth(), 200), h = Math.max(pad.getHeight(), 100);
				pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.1f, h * 0.5f, 0));
				for (int i = 1; i <= 8; i++) {
					pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.1f + i * 0.1f), h * (i % 2 == 0 ? 0.3f : 0.7f), 0));
				}
				pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * 0.9f, h * 0.5f, 0));
				return;
			}
		}
		throw new IllegalArgumentException("no sign pad on the screen");
	}

	static <T extends View> T find(View v, Class<T> cls) {
		// Depth-first search that returns the first match in tree order, the root included.
		if (cls.isInstance(v)) return cls.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null) return t;
			}
		}
		return null;
	}

	/** What the printer stand-in printed since the last call. */
	public String printed() throws Exception {
		if (!PRINTER.exists()) return "(nothing printed)\n";
		try (RandomAccessFile f = new RandomAccessFile(PRINTER, "r")) {
			// Only the bytes after the last read are returned; for a 120-byte file with printed at
			// 80, the 40 new bytes come back and printed becomes 120.
			byte[] b = new byte[(int) (f.length() - printed)];
			f.seek(printed);
			f.readFully(b);
			printed = f.length();
			return b.length == 0 ? "(nothing printed)\n" : "---- printed ----\n" + new String(b, StandardCharsets.UTF_8) + "\n-----------------\n";
		}
	}
}
