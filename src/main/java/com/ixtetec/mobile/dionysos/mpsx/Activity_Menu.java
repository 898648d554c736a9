/*
 * Builds the app's main menu screen: a grid of tiles showing one level of a fixed, in-memory menu
 * tree, a breadcrumb title, and a sliding side panel listing every launchable entry. Startup runs
 * initLayout, then loadHeader (local database, bank certificate, menu tree, first level), then a
 * runtime-permission request whose result leads to a consent dialog and a background check against
 * the store version. Tapping a tile either opens the matching activity by reflection or drills
 * into that tile's children. Back climbs one level. The shared menu lists are read and rewritten
 * only on the main thread, inside animation and click callbacks.
 */
package com.ixtetec.mobile.dionysos.mpsx;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.mpsx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.mpsx.activity.Activity_UserOption;
import com.ixtetec.mobile.dionysos.mpsx.activity.PolicyActivity;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Help_Call;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Help_Edu;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.mpsx.entity.Entity_Menu;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.mpsx.ul.adapter.ul_menu_button_adapter;
import com.ixtetec.mobile.dionysos.mpsx.ul.adapter.ul_menu_side_item_adapter;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaLocalDBUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaProgramCheckUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.CollapseAnimation;
import com.ixtetec.mobile.dionysos.mpsx.util.ExpandAnimation;
import com.ixtetec.mobile.dionysos.mpsx.util.MarketVersionChecker;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the item-click listener for both the tile grid and the side list;
 * onItemClick tells them apart by the parent view's id.
 */
public class Activity_Menu extends Activity_Base implements AdapterView.OnItemClickListener 
{
	Dal_Bank _dalBank;

	/**
	 * Flat list holding the whole menu tree; each entry points at its parent through getP_MENU_ID,
	 * and the top entry's parent is the literal "ROOT".
	 */
	ArrayList<Entity_Menu> _entityMenus = new ArrayList<Entity_Menu>();
	/**
	 * Entries of _entityMenus whose MENU_TYPE is "1"; positions here match rows in the side
	 * ListView.
	 */
	ArrayList<Entity_Menu> _entitySideMenus = new ArrayList<Entity_Menu>();
	/**
	 * Children of _pMenuId currently drawn in the grid; positions here match grid positions, so it
	 * must be rebuilt before the grid adapter is replaced.
	 */
	ArrayList<Entity_Menu> _visibleEntityMenus = new ArrayList<Entity_Menu>();
	/**
	 * Certificates loaded from Dal_Bank; only the first one's name is shown in the header.
	 */
	ArrayList<Entity_BankCert> _entityBankCert = new ArrayList<Entity_BankCert>();

	/**
	 * Id of the level whose children are on screen; set at the end of each fade-out in showMenu.
	 */
	String _pMenuId = "";
	/**
	 * Id of the first entry whose parent is "ROOT"; Back stops climbing at this level.
	 */
	String _topMenuId = "";

	boolean _isFirstLoad = true;
	GridView gvMenu;
	TextView tvMenuName, tvBizName;

	ImageView _btnOption, _btnSide;
	ImageView _menuViewButton;
	LinearLayout _layCall, _layMenual;
	ListView _listView;

	LinearLayout _menuPanel, _slidingPanel;
	RelativeLayout _headerPanel;
	FrameLayout.LayoutParams _slidingPanelParameters,_menuPanelParameters;
	LinearLayout.LayoutParams _listViewParameters,_headerPanelParameters;

	/**
	 * Created during field initialisation on the main thread, so its messages are handled on the
	 * main looper even when sent from BackgroundThread.
	 */
	private final DeviceVersionCheckHandler deviceVersionCheckHandler = new DeviceVersionCheckHandler(this);
	private BackgroundThread mBackgroundThread;
	/**
	 * Reads the store version and the installed versionName off the main thread, then posts an
	 * empty message so the comparison and any dialog run on the main thread.
	 */
	public class BackgroundThread extends Thread {
		public void run() {
			storeVersion = MarketVersionChecker.getMarketVersion(getPackageName());

			try {
				deviceVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// The message carries no data; the handler reads deviceVersion and storeVersion
			// straight from the activity's fields.
			deviceVersionCheckHandler.sendMessage(deviceVersionCheckHandler.obtainMessage());
		}
	}

	/**
	 * Written by BackgroundThread and read in handleMessage only after the message is posted.
	 */
	String deviceVersion, storeVersion;
	/**
	 * Shows a modal update prompt when the store reports a version that sorts after the installed
	 * one; otherwise does nothing.
	 */
	private void handleMessage(Message msg) {
		// A null storeVersion means the store lookup gave nothing, so no prompt is shown; versions
		// are compared as plain strings with String.compareTo.
		if (storeVersion != null && storeVersion.compareTo(deviceVersion) > 0) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					new ContextThemeWrapper(Activity_Menu.this,
							android.R.style.Theme_DeviceDefault_Light)
			);
			alertDialog.setTitle("업데이트");
			alertDialog.setMessage("새로운 버전이 있습니다.\n보다 나은 사용을 위해 업데이트 해 주세요.");
			alertDialog.setPositiveButton("업데이트 바로가기", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The menu closes whichever way the dialog is left: by the button here or by
					// the cancel listener below.
					finish();
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
					} catch (ActivityNotFoundException anfe) {
						// Used when no installed app can handle the market: scheme, opening the
						// store's web page for the same package instead.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
					}
				}
			}).setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					finish();
				}
			});
			AlertDialog dialog = alertDialog.create();
			// Touching outside cannot dismiss the prompt; only the button or the Back key (which
			// triggers onCancel and finish) leaves it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}

	/**
	 * Static, holding the activity only weakly, so a message still queued after the activity is
	 * destroyed does not keep it in memory.
	 */
	private static class DeviceVersionCheckHandler extends Handler {
		private final WeakReference<Activity_Menu> mainActivityWeakReference;

		public DeviceVersionCheckHandler(Activity_Menu instance) {
			mainActivityWeakReference = new WeakReference<>(instance);
		}

		@Override
		public void handleMessage(Message msg) {
			// Null once the activity has been collected; the message is then dropped.
			Activity_Menu mainActivity = mainActivityWeakReference.get();
			if (mainActivity != null) {
				mainActivity.handleMessage(msg);
			}
		}
	}

	/**
	 * True while the side panel is slid open; read by onBackPressed to close the panel before
	 * navigating.
	 */
	boolean _isExpanded;

	DisplayMetrics _metrics;
	int _panelWidth;
	/**
	 * Inflates the layout, sizes the panels from the screen width and wires every click handler;
	 * it must run before loadHeader, which draws into these views.
	 */
	private void initLayout()
	{
		setContentView(R.layout.activity_menu);

		gvMenu = (GridView)findViewById(R.id.gvMenu);
		tvMenuName = (TextView)findViewById(R.id.tvMenuName);
		tvBizName = (TextView) findViewById(R.id.tvBizNm);
		System.out.println("dddddd : "+gvMenu.isHardwareAccelerated());
		_metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(_metrics);
		// The side menu panel takes three quarters of the screen, e.g. a 1080 px wide display
		// gives 810 px; header, sliding panel and list take the full width.
		_panelWidth = (int) (_metrics.widthPixels * 0.75);
		_headerPanel = (RelativeLayout) findViewById(R.id.lay_menu_header);
		_headerPanelParameters = (LinearLayout.LayoutParams) _headerPanel.getLayoutParams();
		_headerPanelParameters.width = _metrics.widthPixels;
		_headerPanel.setLayoutParams(_headerPanelParameters);

		_menuPanel = (LinearLayout) findViewById(R.id.lay_menu_panel);
		_menuPanelParameters = (FrameLayout.LayoutParams)_menuPanel.getLayoutParams();
		_menuPanelParameters.width = _panelWidth;
		_menuPanel.setLayoutParams(_menuPanelParameters);


		_slidingPanel = (LinearLayout) findViewById(R.id.lay_menu_slide_panel);
		_slidingPanelParameters = (FrameLayout.LayoutParams)_slidingPanel.getLayoutParams();
		_slidingPanelParameters.width = _metrics.widthPixels;
		_slidingPanel.setLayoutParams(_slidingPanelParameters);


		_listView = (ListView) findViewById(R.id.lv_menu_side);
		_listViewParameters =  (LinearLayout.LayoutParams) _listView.getLayoutParams();
		_listViewParameters.width = _metrics.widthPixels;
		_listView.setLayoutParams(_listViewParameters);
		
		// The adapter is bound to the list object itself; initMenu refills that same list, and
		// drawMenu rebinds a fresh adapter after each level change.
		_listView.setAdapter(new ul_menu_side_item_adapter(this, _entitySideMenus));

		_layMenual = (LinearLayout) findViewById(R.id.lay_help_edu);
		_layCall = (LinearLayout) findViewById(R.id.lay_help_call);
		
		gvMenu.setOnItemClickListener(this);
		_listView.setOnItemClickListener(this);

		_btnSide = (ImageView) findViewById(R.id.img_menu_slide_button);
		_btnSide.setImageResource(R.drawable.side_menu_button);
		_btnSide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Toggles the panel: opening slides it across a self-relative 0.0 to 0.75
				// horizontal range with the panel width passed in, and closing reverses the range;
				// the icon swaps to match.
				if (!_isExpanded) {
					_isExpanded = true;
					_btnSide.setImageResource(R.drawable.side_menu_button_c);
					new ExpandAnimation(_slidingPanel, _panelWidth, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.75f,
							Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);

				} else {
					_isExpanded = false;
					_btnSide.setImageResource(R.drawable.side_menu_button);
					new CollapseAnimation(_slidingPanel, _panelWidth, Animation.RELATIVE_TO_SELF, 0.75f, Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f);
				}
			}
		});

		_btnOption = (ImageView) findViewById(R.id.img_menu_option_button);
		_btnOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Activity_Menu.this, Activity_UserOption.class);
				// The option screen's result returns to onActivityResult under USER_OPTION, which
				// rebuilds the menu since options can change which credit entries exist.
				startActivityForResult(intent, USER_OPTION);
				overridePendingTransition(R.anim.animation_up, R.anim.animation_none);

			}
		});

		_layMenual.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Cd_Help_Edu cdHelpEdu = new Cd_Help_Edu(Activity_Menu.this);
				cdHelpEdu.show();
			}
		});
		_layCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Cd_Help_Call cdHelpCall = new Cd_Help_Call(Activity_Menu.this);
				cdHelpCall.show();
			}
		});
 		findViewById(R.id.tv_policy).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(Activity_Menu.this, PolicyActivity.class));
			}
		});
	}

	/**
	 * Order matters: the local database is copied in if absent before checkLocalDb and getBankCert
	 * read it, and the menu tree must exist before the top id is searched and the first level
	 * shown.
	 */
	private void loadHeader()
	{
		_isMenuActivity = true;
		_dalBank = new Dal_Bank();
		// Keeps only the size bucket of the screen layout (small, normal, large or xlarge) in the
		// shared Config.
		Config.screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		BonaLocalDBUtil dbUtil = BonaLocalDBUtil.getInstance(this);
		if(!dbUtil.IsExistDB()){
			dbUtil.copyDB(this);
		}

		new BonaProgramCheckUtil(this).checkLocalDb();
		_entityBankCert = _dalBank.getBankCert(this);

		loadHeaderText();
		initMenu();
		// Finds the first entry whose parent is "ROOT"; with the fixed tree from initMenu that is
		// the first entry.
		for (int i = 0; i < _entityMenus.size()-1; i++) {
			if (_entityMenus.get(i).getP_MENU_ID().equals("ROOT")) {
				_topMenuId = _entityMenus.get(i).getMENU_ID();
				break;
			}
		}
		showMenu(_topMenuId);
		// Runs after the menu is drawn; onResume, which comes after onCreate, then reads the
		// corrected TARGET_SERVER value.
		convertTargetServer();
	}
	
	/**
	 * Refreshes the business name and redraws the current level with the plain fade, marking the
	 * side panel as closed.
	 */
	private void reloadHeader() 
	{
		loadHeaderText();
		
		_isExpanded = false;
		showMenu(_pMenuId);
	}
	
	private void loadHeaderText()
	{
		// With no certificate the header text is left as the layout set it.
		if(_entityBankCert.size() != 0) {
			tvBizName.setText(_entityBankCert.get(0).getMXNM().trim());
		}
	}

	/**
	 * Disabled entries (ENABLE_CD "0") only raise an alert; entries of type "1" launch an
	 * activity; any other entry with a non-empty id becomes the new level, sliding in.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		String enable_CD;
		String menu_TYPE;
		String menu_ID;
		String form_ID;

		// Grid positions index _visibleEntityMenus, while any other parent, the side list here,
		// indexes _entitySideMenus.
		if(parent.getId() == R.id.gvMenu)
		{
			enable_CD = _visibleEntityMenus.get(position).getENABLE_CD();
			menu_TYPE = _visibleEntityMenus.get(position).getMENU_TYPE();
			menu_ID = _visibleEntityMenus.get(position).getMENU_ID();
			form_ID = _visibleEntityMenus.get(position).getFORM_ID();
		}
		else
		{
			enable_CD = _entitySideMenus.get(position).getENABLE_CD();
			menu_TYPE = _entitySideMenus.get(position).getMENU_TYPE();
			menu_ID = _entitySideMenus.get(position).getMENU_ID();
			form_ID = _entitySideMenus.get(position).getFORM_ID();
		}

		if (enable_CD.equals("0"))
		{
			showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, StringDoc.ERROR_NO_AUTH, null);
		}
		else if (menu_TYPE.equals("1"))
		{
			if(form_ID != null)
			{
				Class<?> cls;
				try
				{
					// FORM_ID names a class in the activity package, e.g. "Activity_Bank_Pay"
					// resolves to com.ixtetec.mobile.dionysos.mpsx.activity.Activity_Bank_Pay; an
					// unknown name is only printed, leaving the screen unchanged.
					cls = Class.forName("com.ixtetec.mobile.dionysos.mpsx.activity." + form_ID);
					startActivity(new Intent(this, cls));
					overridePendingTransition(R.anim.animation_up, R.anim.animation_half_up);
				}
				catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			if (!menu_ID.equals(""))
				showMenu(menu_ID, true);
		}
	}

	/**
	 * Back first closes an open side panel, then climbs one menu level; only at the top level, or
	 * with no known parent, does it fall through to the default behaviour.
	 */
	@Override
	public void onBackPressed() 
	{
		if(_isExpanded)
		{
			_btnSide.callOnClick();
			return;
		}
		
		String parent = "";
		// The level shown is taken from the first visible entry's parent; an empty level, which
		// has no entries to ask, falls back to _pMenuId.
		if (_visibleEntityMenus.size() <= 0)
			parent = _pMenuId;
		else 
			parent = _visibleEntityMenus.get(0).getP_MENU_ID();
		if (!parent.equals(_topMenuId) && parent != null && !parent.equals(""))
		{
			String grandParent = "ROOT";
			// Looks up the current level's own parent; if the id is not found, "ROOT" is shown,
			// and if it occurs more than once the last match wins.
			for (int i = 0; i < _entityMenus.size(); i++)
			{
				if (_entityMenus.get(i).getMENU_ID().equals(parent))
				{
					grandParent = _entityMenus.get(i).getP_MENU_ID();
				}
			}
			showMenu(grandParent, false);
		}
		else
			super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
		
	/**
	 * Fades the grid out over 200 ms and, only when that fade ends, swaps in the children of
	 * parent, so the old tiles stay until they are invisible.
	 */
	private void showMenu(final String parent)
	{
		if (_entityMenus.size() == 0)
			return;
		Animation a = new AlphaAnimation(1.0f, 0.0f);
		a.setInterpolator(new DecelerateInterpolator());
		a.setDuration(200);
		gvMenu.startAnimation(a);
		a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// Rebuilt from scratch on each call; an id with no children yields an empty grid.
				_visibleEntityMenus.clear();
				_pMenuId = parent;
				for (int i = 0; i < _entityMenus.size(); i++) {
					if (_entityMenus.get(i).getP_MENU_ID().equals(parent)) {
						_visibleEntityMenus.add(_entityMenus.get(i));
					}
				}
				String pid = parent;
				String str = "";
				// Builds the breadcrumb by walking parent links up to "ROOT": for parent X under Y
				// under ROOT the title becomes "Y > X > ", with the nearest level last and a
				// trailing separator.
				while (!pid.equals("ROOT"))
				{
					boolean isStop = true;
					for (int i = 0; i < _entityMenus.size(); i++)
					{
						if (_entityMenus.get(i).getMENU_ID().equals(pid))
						{
							str = _entityMenus.get(i).getMENU_NM() + " > " + str;
							pid = _entityMenus.get(i).getP_MENU_ID();
							isStop = false;
							break;
						}
					}
					// An id missing from the tree ends the walk, so a broken parent chain cannot
					// loop forever.
					if (isStop)
						pid = "ROOT";
				}
				drawMenu(str);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		});
	}
	
	/**
	 * Rebinds both adapters to the freshly built lists, sets the breadcrumb and fades the grid
	 * back in over 200 ms.
	 */
	private void drawMenu(String str)
	{
		gvMenu.setAdapter(new ul_menu_button_adapter(this, _visibleEntityMenus));
		_listView.setAdapter(new ul_menu_side_item_adapter(this, _entitySideMenus));
		tvMenuName.setText(str);
		Animation a = new AlphaAnimation(0.0f, 1.0f);
		a.setInterpolator(new DecelerateInterpolator());
		a.setDuration(200);
		gvMenu.startAnimation(a);
	}
	
	/**
	 * Same rebuild as the one-argument showMenu, but the fade-out also slides the grid 100 px left
	 * when going deeper (in true) or right when going back.
	 */
	private void showMenu(final String parent, final boolean in)
	{
		if (_entityMenus.size() == 0)
			return;
		Animation a = new AlphaAnimation(1.0f, 0.0f);
		a.setInterpolator(new AccelerateInterpolator());
		a.setDuration(200);
		
		TranslateAnimation t;
		// The vertical start and end both equal the grid's scale value, so the offset stays
		// constant and the motion is horizontal only.
		if(in)
			t = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, -100.0f, 
					Animation.ABSOLUTE, gvMenu.getScaleY(), Animation.ABSOLUTE, gvMenu.getScaleY());
		else
			t = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 100.0f, 
					Animation.ABSOLUTE, gvMenu.getScaleY(), Animation.ABSOLUTE, gvMenu.getScaleY());
		t.setInterpolator(new AccelerateInterpolator());
		t.setDuration(200);
		
		// False lets each child keep its own interpolator instead of sharing the set's.
		AnimationSet as = new AnimationSet(false);
		as.addAnimation(a);
		as.addAnimation(t);
		gvMenu.startAnimation(as);
		as.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation)
			{
				_visibleEntityMenus.clear();
				_pMenuId = parent;
				for (int i = 0; i < _entityMenus.size(); i++)
				{
					if (_entityMenus.get(i).getP_MENU_ID().equals(parent))
					{
						_visibleEntityMenus.add(_entityMenus.get(i));
					}
				}
				String curParentId = parent;
				String str = "";
				while (!curParentId.equals("ROOT"))
				{
					boolean isStop = true;
					for (int i = 0; i < _entityMenus.size(); i++)
					{
						if (_entityMenus.get(i).getMENU_ID().equals(curParentId))
						{
							str = _entityMenus.get(i).getMENU_NM() + " > " + str;
							curParentId = _entityMenus.get(i).getP_MENU_ID();
							isStop = false;
							break;
						}
					}
					if (isStop)
						curParentId = "ROOT";
				}
				
				drawMenu(str, in);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {}

			@Override
			public void onAnimationStart(Animation animation) {}
		});
	}
	
	/**
	 * Mirrors the exit slide of showMenu: going deeper, tiles enter from 100 px to the right;
	 * going back, from 100 px to the left, fading in over the same 200 ms.
	 */
	private void drawMenu(String str, boolean in)
	{
		gvMenu.setAdapter(new ul_menu_button_adapter(this, _visibleEntityMenus));
		_listView.setAdapter(new ul_menu_side_item_adapter(this, _entitySideMenus));
		tvMenuName.setText(str);
		
		Animation a = new AlphaAnimation(0.0f, 1.0f);
		a.setInterpolator(new DecelerateInterpolator());
		a.setDuration(200);
		
		TranslateAnimation t;
		if(in)
			t = new TranslateAnimation(Animation.ABSOLUTE, 100.0f, Animation.ABSOLUTE, 0.0f, 
					Animation.ABSOLUTE, gvMenu.getScaleY(), Animation.ABSOLUTE, gvMenu.getScaleY());
		else
			t = new TranslateAnimation(Animation.ABSOLUTE, -100.0f, Animation.ABSOLUTE, 0.0f, 
					Animation.ABSOLUTE, gvMenu.getScaleY(), Animation.ABSOLUTE, gvMenu.getScaleY());
		t.setInterpolator(new DecelerateInterpolator());
		t.setDuration(200);
		
		AnimationSet as = new AnimationSet(false);
		as.addAnimation(a);
		as.addAnimation(t);
		gvMenu.startAnimation(as);
	}

	/**
	 * Hands the current level's id across a configuration change instead of any view state.
	 */
	@Deprecated
	public Object onRetainNonConfigurationInstance() 
	{
		return _pMenuId;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume() 
	{		
		super.onResume();
		// Rebuilt on each resume from the TARGET_SERVER preference, defaulting to "PROD", so a
		// value changed elsewhere is picked up when this screen returns.
		_config = new Config(getPreferences("TARGET_SERVER", "PROD"));
	}

	/**
	 * Rebuilds the fixed menu tree and the side list; both are cleared first because
	 * onActivityResult calls this again on a screen that is already filled.
	 */
	private void initMenu() 
	{
		_entityMenus.clear();
		_entitySideMenus.clear();
		_entityMenus.add(new Entity_Menu("SYSTEM", "PM00", "ROOT", "PM00", "0", "0", "Dionysos Pay", "", "", "", "0", "", "1", "", "", ""));

		_entityMenus.add(new Entity_Menu("USER", "PM00_1", "PM00", "PM00", "1", "1", "주류결제", "", "", "", "0", "1", "1", "", "icon_activity_bank", "주류결제/잔액조회/일일정산"));
		_entityMenus.add(new Entity_Menu("USER", "PM00_2", "PM00", "PM00", "2", "1", "신용결제", "", "", "", "0", "1", "1", "", "icon_activity_credit", "신용결제/결제취소"));
		_entityMenus.add(new Entity_Menu("USER", "PM00_3", "PM00", "PM00", "3", "1", "인증등록", "", "Activity_Bank_Cert", "", "1", "1", "1", "", "icon_activity_bank_cert", "주류 및 신용가맹점 인증"));
		_entityMenus.add(new Entity_Menu("USER", "PM00_4", "PM00", "PM00", "4", "1", "사용등록", "", "Activity_Registration", "", "1", "1", "1", "", "icon_activity_registration", "기기 활성화"));
		_entityMenus.add(new Entity_Menu("USER", "PM00_5", "PM00", "PM00", "5", "1", "처리결과조회", "", "Activity_Bank_Result", "", "1", "1", "1", "", "icon_activity_bank_result", "주류 및 신용결제 결과조회"));

			_entityMenus.add(new Entity_Menu("USER", "PM00_11", "PM00_1", "PM00", "11", "2", "대금결제", "", "Activity_Bank_Pay", "", "1", "1", "1", "", "icon_activity_bank_pay", "주류카드로 결제합니다."));
			_entityMenus.add(new Entity_Menu("USER", "PM00_12", "PM00_1", "PM00", "12", "2", "잔액조회", "", "Activity_Bank_Balance", "", "1", "1", "1", "", "icon_activity_bank_balance", "주류카드 계좌의 잔액을 조회합니다."));
			_entityMenus.add(new Entity_Menu("USER", "PM00_14", "PM00_1", "PM00", "14", "2", "일일정산", "", "Activity_Bank_Daily", "", "1", "1", "1", "", "icon_activity_bank_daily", "일일 결제내역을 집계합니다."));
		// The entries under PM00_2 depend on the SELECT_PG preference: its default value gives two
		// credit activities, any other value gives three different ones.
		if (getPreferences("SELECT_PG", "KCP").equals("KCP")) {
			_entityMenus.add(new Entity_Menu("USER", "PM00_11", "PM00_2", "PM00", "21", "2", "신용결제", "", "Activity_Credit_Pay", "", "1", "1", "1", "", "icon_activity_credit_pay", "신용카드로 결제합니다."));
			_entityMenus.add(new Entity_Menu("USER", "PM00_12", "PM00_2", "PM00", "22", "2", "결제취소", "", "Activity_Credit_Cancel", "", "1", "1", "1", "", "icon_activity_credit_cancel", "신용결제를 취소합니다."));
		} else {
			_entityMenus.add(new Entity_Menu("USER", "PM00_11", "PM00_2", "PM00", "21", "2", "신용결제", "", "Activity_Credit_Pay_BonaPG", "", "1", "1", "1", "", "icon_activity_credit_pay", "신용카드로 결제합니다."));
			_entityMenus.add(new Entity_Menu("USER", "PM00_12", "PM00_2", "PM00", "22", "2", "신용인증등록", "", "Activity_Credit_Cert_BonaPG", "", "1", "1", "1", "", "icon_activity_bank_cert", "신용가맹점 인증."));
			_entityMenus.add(new Entity_Menu("USER", "PM00_13", "PM00_2", "PM00", "23", "2", "신용결제조회", "", "Activity_Credit_Result_BonaPG", "", "1", "1", "1", "", "icon_activity_bank_result", "신용결제 결과조회."));
		}

        // Side-list entries are exactly those with MENU_TYPE "1", the type onItemClick launches
        // directly.
        for (int cnt = 0; cnt < _entityMenus.size(); cnt++)
		{
			if (_entityMenus.get(cnt).getMENU_TYPE().equals("1"))
				_entitySideMenus.add(_entityMenus.get(cnt));
		}
	}

	/**
	 * Asks once for consent to collect the phone number, remembered in the "permission"
	 * preferences; the store-version check starts only after consent is given or already stored.
	 */
	private void chkPermission(){
		SharedPreferences sharedP = getSharedPreferences("permission", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedP.edit();
		boolean isAgree = sharedP.getBoolean("info_agree", false);
		if(!isAgree){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Not cancelable, so the dialog can only be left through one of its two buttons.
			builder.setCancelable(false);
			builder.setTitle("[필수]정보수집 동의");
			builder.setMessage("휴대전화번호는 휴대폰 인증정보 확인을 위해 필수로 수집하고 있습니다.\n동의하시겠습니까?");

			builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					editor.putBoolean("info_agree", true);
					editor.apply();
					mBackgroundThread = new BackgroundThread();
					mBackgroundThread.start();
				}
			});
			builder.setNeutralButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					editor.putBoolean("info_agree", false);
					editor.apply();
					Toast.makeText(Activity_Menu.this,"필수약관 동의 후 사용 가능합니다." ,Toast.LENGTH_SHORT).show();
					// Declining stores false, so the dialog returns on the next start, and then
					// performs Back, which at the top level leaves the screen.
					onBackPressed();
				}
			});
			builder.show();
		}else {
			mBackgroundThread = new BackgroundThread();
			mBackgroundThread.start();
		}
	}

	/**
	 *
	 * OCI, KT 서버값 > PROD 서버값으로 자동 변환
	 */

	private void convertTargetServer() {

		// Rewrites either of the two listed values to "PROD", leaving any other value untouched.
		String server = getPreferences("TARGET_SERVER", "PROD");
		if (server.equals("KT") || server.equals("OCI")) {
			setPreferences("TARGET_SERVER", "PROD");
		}
	}

	/**
	 * Runs the layout and menu setup, normalises stored options, then requests runtime
	 * permissions; consent and the version check follow from the permission callback.
	 */
	@Override
	protected void onCreate(Bundle savedInsatance)
	{
		super.onCreate(savedInsatance);

		// A menu started on top of an existing task closes at once, so only the task's root
		// instance is ever shown.
		if (!isTaskRoot()) {
			finish();
			return;
		}

		initLayout();
		loadHeader();

		// A stored "READER" device option is rewritten to "PRINTER"; other values, including the
		// "AUTO" default, stay as they are.
		if(getPreferences("OPTION_DEVICE", "AUTO").equals("READER")) {
			setPreferences("OPTION_DEVICE", "PRINTER");
		}

		ArrayList<String> permissionlist = new ArrayList<>();

		permissionlist.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
		permissionlist.add(android.Manifest.permission.READ_PHONE_STATE);
		permissionlist.add(android.Manifest.permission.ACCESS_FINE_LOCATION);

		// The requested set depends on the API level: phone numbers from 26, Bluetooth scan and
		// connect from 31, and external storage only below 30.
		if(Build.VERSION.SDK_INT >= 26){
			permissionlist.add(android.Manifest.permission.READ_PHONE_NUMBERS);
		}

		if(Build.VERSION.SDK_INT >= 31){
			permissionlist.add(android.Manifest.permission.BLUETOOTH_SCAN);
			permissionlist.add(android.Manifest.permission.BLUETOOTH_CONNECT);
		}

		if(Build.VERSION.SDK_INT < 30){
			permissionlist.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
			permissionlist.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
		}

		String []permission = new String[permissionlist.size()];

		permissionlist.toArray(permission);

		// Granted and denied both go on to chkPermission, so the consent dialog and version check
		// run either way; denied permissions are only logged.
		PermissionListener permissionListener = new PermissionListener() {
			@Override
			public void onPermissionGranted() {
				chkPermission();
			}

			@Override
			public void onPermissionDenied(List<String> deniedPermissions) {
				chkPermission();

				for (int i = 0; i < deniedPermissions.size(); i++) {
					Log.d("permission check[" + i + "]", deniedPermissions.get(i));
				}
			}
		};

		TedPermission.create()
				.setPermissionListener(permissionListener)
				.setRationaleMessage("[앱 실행권한 확인]. " +
						"\n1.사인정보 및 명세서 저장을 위해 외부 저장장치 접근권한을 허용합니다." +
						"\n2.인증을 위해 전화번호 접근권한을 허용합니다." +
						"\n3.결제 후 문자메세지 전송을 위해 SMS기능을 사용합니다." +
						"\n4.주변의 결제기기를 검색하기 위해 위치정보 접근권한을 허용합니다." +
						"\n5.결제 후 문자메시지 전송을 위해 SMS전송 접근권한을 허용합니다.")
				.setDeniedMessage("권한이 거부되었습니다. \n\n1.[설정] > [권한] 에서 권한을 허용할 수 있습니다." +
						"\n\n2.[모든 파일에 대한 접근]에서 파일접근관련 \n[디오니소스 주류결제] 권한을 허용할 수 있습니다.")
				.setPermissions(permission)
				.check();
	}

	/**
	 * Request code for the option screen; a compile-time constant, so it can serve as a switch
	 * label in onActivityResult.
	 */
	final int USER_OPTION = 7;
	/**
	 * Whatever the resultCode, returning from the option screen rebuilds the tree, recomputes the
	 * top id and redraws the level that was open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch(requestCode)
		{
			case USER_OPTION:
				initMenu();
				for (int i = 0; i < _entityMenus.size()-1; i++) {
					if (_entityMenus.get(i).getP_MENU_ID().equals("ROOT")) {
						_topMenuId = _entityMenus.get(i).getMENU_ID();
						break;
					}
				}
				// _pMenuId is redrawn rather than the top level, so the user stays where they were
				// before opening the options.
				showMenu(_pMenuId);
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
