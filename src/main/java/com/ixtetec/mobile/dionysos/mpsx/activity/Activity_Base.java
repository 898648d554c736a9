/*
 * Base activity that gives its subclasses shared UI plumbing. A main-thread Handler turns numeric
 * message codes into progress dialogs, alerts and toasts, so background work can post results and
 * errors without touching views itself. Two progress dialogs are created once and reused. Layered
 * showAlert overloads fill in defaults and all end in one AlertDialog builder, whose buttons call
 * back into overridable hooks keyed by an alert id. Exit travels through closeAll, which restarts
 * Activity_Menu with an EXIT extra that onCreate reacts to. Preference helpers read and write one
 * shared "pref" file, and empty hook methods are left for subclasses to override.
 */
package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ixtetec.mobile.dionysos.mpsx.Activity_Menu;
import com.ixtetec.mobile.dionysos.mpsx.Config;
import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.StringDoc;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaJsonManager;

/**
 * Implements OnDismissListener so the progress dialogs can register the activity itself as their
 * dismiss listener; the onDismiss body here is empty, so a subclass must override it to react.
 */
public class Activity_Base extends Activity implements DialogInterface.OnDismissListener {
    /**
     * Static, so one Config instance is shared by every activity that extends this class for as
     * long as the class stays loaded.
     */
    public static Config _config = new Config();
    public static String BASE_URL_PG;
    /**
     * Picks the dialog title, the buttons and the message styling in showAlert; DIONYSOS_ALERT_SMS
     * matches none of the branches there, so passing it to the four-argument showAlert shows
     * nothing.
     */
    public enum ALERT_KIND {
        DIONYSOS_ALERT_POSITIVE,
        DIONYSOS_ALERT_NEGATIVE,
        DIONYSOS_ALERT_YN,
        DIONYSOS_ALERT_YNC,
        DIONYSOS_ALERT_SMS
    }

    public boolean _isMenuActivity = false;
    ProgressDialog _progDialog;
    ProgressDialog _progBarDialog;

    /**
     * Built with the no-argument Handler constructor during field initialisation, so it is bound
     * to the Looper of the thread that creates the activity, normally the main thread; other
     * threads post codes here to reach dialogs and toasts. Codes not listed below are ignored.
     */
    public Handler basehandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // This only moves the bar of the horizontal dialog; a what of 1 before a what of 3
                // has created that dialog will throw on the null _progBarDialog.
                showProgressDialog(msg.arg1);
            }
            else if (msg.what == 2 ||
                    msg.what == 4103)
            {
                // Both 2 and 4103 only close whichever progress dialogs exist.
                hideProgressDialog();
            }
            else if (msg.what == 3) {
                // obj becomes the message, arg1 the maximum and arg2 the progress; for example obj
                // "loading", arg1 100, arg2 0 shows the horizontal bar at 0 of 100.
                showProgressDialog(msg.obj.toString(), msg.arg1, msg.arg2);
            }
            else if (msg.what == 4101) {
                // obj is cast to CharSequence, so it must not be some other object type; the
                // spinner is shown as not cancelable.
                showProgressDialog((CharSequence) msg.obj, false);
            }
            else if (msg.what == 4) {
                // Only reaches a subclass that overrides redrawListViewBySort; the base version
                // does nothing.
                redrawListViewBySort((BonaJsonManager)msg.obj);
            }
            else if( msg.what == 99 )
            {
                showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, "디오니스소 응답서버 오류");
            }
            else if (msg.what == 100) {
                // Codes 100 and 101 behave the same: show obj as an information alert and then
                // close the progress dialogs.
                showAlert((String) msg.obj);
                hideProgressDialog();
            }
            else if (msg.what == 101) {
                showAlert((String) msg.obj);
                hideProgressDialog();
            }
            else if (msg.what == -315)
            {
                // -315 and -305 are posted by checkRespMsg for a null response and a null first
                // element, and both show the same warning.
                hideProgressDialog();
                showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, "디오니스소 응답서버 오류");
            }
            else if (msg.what == -305)
            {
                hideProgressDialog();
                showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, "디오니스소 응답서버 오류");
            }
            else if (msg.what == -312)
            {
                hideProgressDialog();
                showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,"IO 에러");
            }
            else if (msg.what == -311) {
                hideProgressDialog();
                showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,"XML 형식 오류");
            }
            else if (msg.what == -313) {
                hideProgressDialog();
                showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,"메모리가 부족합니다");
            }
            else if (msg.what == -314) {
                hideProgressDialog();
                showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE,"지원되지 않는 문자입니다.");
            }
            else if (msg.what == 4104) {
                // Posted by showToast; arg1 equal to 1 selects the long duration, and any other
                // value the short one.
                Toast.makeText(getApplicationContext(), (String)msg.obj, (msg.arg1==1)?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();
            }
            else if( msg.what == -316 )
            {
                hideProgressDialog();
                // The id "EXIT" makes onAlertDialog call closeAll when the button is pressed.
                showAlert("데이터베이스 패치중 오류가 발생했습니다. 프로그램이 종료됩니다.", "EXIT");
            }
        }
    };

    // 현재 화면 방향으로 회전을 고정
    private void lockScreenRotation() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Orientations other than portrait and landscape leave the requested orientation
            // unchanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before content is added, so a subclass has to call
        // super.onCreate before its own setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // closeAll starts Activity_Menu with this extra set to true, so an activity created
        // through this onCreate with it finishes at once and skips the window setup.
        if(getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }
        else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            // 콘텐츠가 시스템 바(상태바, 네비게이션 바) 영역까지 그려지도록 설정
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

            // 최상위 뷰에 리스너 적용
            View rootView = findViewById(android.R.id.content);
            // Padding goes on the content frame rather than on each subclass layout, so every
            // screen gets the system-bar offsets once drawing edge to edge is turned on above.
            if (rootView != null) {
                ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
                    Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

                    // 키보드가 올라와 있으면 키보드 높이를 하단 패딩으로 사용, 아니면 내비게이션 바 높이 사용
                    int bottomPadding = Math.max(systemBars.bottom, imeInsets.bottom);

                    // Only the bottom edge takes the keyboard into account; for example with a 48
                    // px navigation bar and a 300 px keyboard the bottom padding is 300, and it
                    // falls back to 48 when the keyboard closes.
                    v.setPadding(
                            systemBars.left,
                            systemBars.top,
                            systemBars.right,
                            bottomPadding
                    );
                    // The insets are returned unconsumed, so child views still receive them.
                    return insets;
                });
            }
        }
    }

    public void getPushMessage(int cnt){
        // Toast needs a thread with a Looper, so this must run on the main thread; showToast is
        // the variant that can be called from other threads.
        Toast.makeText(this, "카운트 :"+Integer.toString(cnt),Toast.LENGTH_SHORT).show();
        Log.d("STATIC_TIMER", "카운트 :"+Integer.toString(cnt));
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so no progress dialog window is still attached to the
        // activity when it goes away.
        hideProgressDialog();
        super.onDestroy();
    }
 @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onDismiss(DialogInterface dlgInt)
    {
    }
    
    /**
     * There are two dialogs: _progBarDialog is the horizontal bar with a maximum and progress, and
     * _progDialog is the spinner. Each is made once, reused later, and its settings are updated on
     * every call.
     */
    public void showProgressDialog(String message, int max, int prog) {
    	// Defaults to a dialog that cannot be cancelled.
    	showProgressDialog(message, max, prog, false);
    }
    public void showProgressDialog(String message, int max, int prog, boolean bIsCancelable) {
    	// The style and outside-touch setting are fixed only when the dialog is first created;
    	// cancelability, message, maximum and progress are applied again on every call, so a
    	// reused bar started with max 50 and progress 10 can later be reset to max 20 and progress
    	// 0.
    	if (_progBarDialog == null) {
    		_progBarDialog = new ProgressDialog(this);
    		_progBarDialog.setOnDismissListener(this);
    		_progBarDialog.setCanceledOnTouchOutside(false);
    		_progBarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	}
    	_progBarDialog.setCancelable(bIsCancelable);
    	_progBarDialog.setMessage(message);
    	_progBarDialog.setMax(max);
    	_progBarDialog.setProgress(prog);
    	_progBarDialog.show();
    }
    /**
     * This needs an earlier call that created _progBarDialog with a maximum.
     */
    public void showProgressDialog(int prog) {
    	_progBarDialog.setProgress(prog);
    }
    public void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }
    /**
     * Uses the same single spinner as the other message overloads, so showing it again only
     * replaces the text and cancelability.
     */
    public void showProgressDialog(CharSequence message, boolean bIsCancelable) {
        if(_progDialog == null){
            _progDialog = new ProgressDialog(this);
            _progDialog.setOnDismissListener(this);
            _progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            _progDialog.setCanceledOnTouchOutside(false);
        }
        _progDialog.setCancelable(bIsCancelable);
        _progDialog.setMessage(message);
        _progDialog.show();
    }
    /**
     * id must not be null, because equals is called on it.
     */
    public void showProgressDialog(String message, boolean bIsCancelable, final String id) {
    	if(_progDialog == null){
            _progDialog = new ProgressDialog(this);
            _progDialog.setOnDismissListener(this);
            _progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            _progDialog.setCanceledOnTouchOutside(false);
        }
        if (!id.equals("")) {
        	// These listeners replace the activity as the dismiss listener. Because _progDialog is
        	// reused, they stay attached for later spinner calls through the other overloads until
        	// another non-empty id replaces them; an empty id leaves whatever listeners are
        	// already set.
        	_progDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(final DialogInterface dialog) {
                        onProgressDialogCancel(dialog, id);
                    }});
        	_progDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						onProgressDialogDismiss(dialog, id);
					}
				});
        }
    	_progDialog.setCancelable(bIsCancelable);
        _progDialog.setMessage(message);
        _progDialog.show();
    }
    /**
     * Each dialog is checked separately, so this works whether zero, one or both have been
     * created, and it can be called again after they are already hidden.
     */
    public void hideProgressDialog() {
        if(_progDialog != null)
            _progDialog.dismiss();
        if(_progBarDialog != null)
        	_progBarDialog.dismiss();
    }
    /**
     * Hook for subclasses, called with the id given to the id-taking showProgressDialog when the
     * spinner is cancelled.
     */
    public void onProgressDialogCancel(DialogInterface dlgInt, String id) {

    }
    public void onProgressDialogDismiss(DialogInterface dialog, String id) {

    }
    public void showToast(String mesg, boolean bIsLengthLong) {
    	// Goes through basehandler (code 4104) so the toast is shown on the handler thread
    	// whichever thread calls this.
    	Message msg = new Message();
    	msg.what = 4104;
    	msg.arg1 = bIsLengthLong?1:0;
    	msg.obj = mesg;
    	basehandler.sendMessage(msg);
    }
    /**
     * The overloads down to the seven-argument one each fill in a default: kind
     * DIONYSOS_ALERT_POSITIVE, an empty alert id, and cancelable true. A StringDoc is reduced to
     * its getName() text before the dialog is built.
     */
    public void showAlert(String msg) {
        showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, msg, "");
    }
    public void showAlert(StringDoc sd)
    {
    	showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, sd, "");
    }
    public void showAlert(ALERT_KIND alertKind, String alertMesg) {
        showAlert(alertKind, alertMesg, "");
    }
    public void showAlert(ALERT_KIND alertKind, StringDoc id) {
    	showAlert(alertKind, id, "");
    }
    public void showAlert(String alertMesg, String alertID) {
    	showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, alertMesg, alertID);
    }
    public void showAlert(StringDoc id, String alertID)
    {
    	showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, id, alertID);
    }
    public void showAlert(String alertMesg, String alertID, boolean isCancelable) {
    	showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, alertMesg, alertID, isCancelable);
    }
    public void showAlert(StringDoc id, String alertID, boolean isCancelable) {
    	showAlert(ALERT_KIND.DIONYSOS_ALERT_POSITIVE, id, alertID, isCancelable);
    }
    public void showAlert(ALERT_KIND alertKind, StringDoc id,
    		String alertID) {
   		// A null StringDoc throws here when getName is called.
   		showAlert(alertKind, id.getName(), alertID);
    }
    
    public void showAlert(ALERT_KIND alertKind, StringDoc id, String alertID,
    		boolean isCancelable) {
   		showAlert(alertKind, id.getName(), alertID, isCancelable);
    }
    public void showAlert(ALERT_KIND alertKind, String alertMesg,
            String alertID) {
        // Alerts are cancelable unless an overload with isCancelable is used.
        showAlert(alertKind, alertMesg, alertID, true);
    }
    public void showAlert(ALERT_KIND alertKind, String alertMesg, String ok, String no, String cancel,
    		final String alertID, boolean isCancelable) {
        // Every button calls onAlertDialog with the same alertID; subclasses tell the buttons
        // apart by btnIdx, which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or
        // BUTTON_NEUTRAL.
        AlertDialog.Builder dlg = new AlertDialog.Builder(this);
        dlg.setCancelable(isCancelable);
        if (alertKind == ALERT_KIND.DIONYSOS_ALERT_POSITIVE) {
            dlg.setTitle("정보");
            dlg.setPositiveButton(ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlgInt, int btnIdx) {
                            onAlertDialog(dlgInt, btnIdx, alertID);
                        };
                    });
            dlg.setMessage(alertMesg);
        }
        else if (alertKind == ALERT_KIND.DIONYSOS_ALERT_NEGATIVE) {
            dlg.setTitle("경고");
            // The warning kind puts its single button, labelled with ok, in the negative slot.
            dlg.setNegativeButton(ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlgInt, int btnIdx) {
                            onAlertDialog(dlgInt, btnIdx, alertID);
                        };
                    });
            // alertMesg is concatenated into the HTML as it is, so any markup inside it is
            // interpreted by Html.fromHtml rather than shown literally.
            dlg.setMessage(Html.fromHtml("<strong><font color=#ff0000>"+alertMesg+"</font></strong>"));
        }
        else if (alertKind == ALERT_KIND.DIONYSOS_ALERT_YN) {
            dlg.setTitle("선택");
            dlg.setPositiveButton(ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlgInt, int btnIdx) {
                            onAlertDialog(dlgInt, btnIdx, alertID);
                        };
                    });
            // DIONYSOS_ALERT_YN shows only the ok and cancel labels; the no label is not used for
            // this kind.
            dlg.setNeutralButton(cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlgInt, int btnIdx) {
                            onAlertDialog(dlgInt, btnIdx, alertID);
                        };
                    });
            dlg.setMessage(alertMesg);
        }
        else if (alertKind == ALERT_KIND.DIONYSOS_ALERT_YNC) {
            dlg.setTitle("선택");
            dlg.setPositiveButton(ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlgInt, int btnIdx) {
                            onAlertDialog(dlgInt, btnIdx, alertID);
                        };
                    });
            dlg.setNegativeButton(no,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlgInt, int btnIdx) {
                            onAlertDialog(dlgInt, btnIdx, alertID);
                        };
                    });
            dlg.setNeutralButton(cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlgInt, int btnIdx) {
                            onAlertDialog(dlgInt, btnIdx, alertID);
                        };
                    });
            dlg.setMessage(alertMesg);
        }
        // Cancelling with back or an outside touch, which needs isCancelable, reaches
        // onAlertCancel and not onAlertDialog.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				onAlertCancel(dialog, alertID);
			}
		});
        dlg.show();
    }
    public void showAlert(ALERT_KIND alertKind, String alertMesg, String alertID, boolean isCancelable) {
    	if (alertKind == ALERT_KIND.DIONYSOS_ALERT_POSITIVE) {
    		// Only the label strings differ between kinds, and DIONYSOS_ALERT_YNC is the only kind
    		// with a different ok label; a kind with no branch here, such as DIONYSOS_ALERT_SMS,
    		// shows no dialog.
    		showAlert(alertKind, alertMesg, "확인", "아니오", "취소", alertID, isCancelable);
        }
        else if (alertKind == ALERT_KIND.DIONYSOS_ALERT_NEGATIVE) {
        	showAlert(alertKind, alertMesg, "확인", "아니오", "취소", alertID, isCancelable);
        }
        else if (alertKind == ALERT_KIND.DIONYSOS_ALERT_YN) {
        	showAlert(alertKind, alertMesg, "확인", "아니오", "취소", alertID, isCancelable);
        }
        else if (alertKind == ALERT_KIND.DIONYSOS_ALERT_YNC) {
        	showAlert(alertKind, alertMesg, "예", "아니오", "취소", alertID, isCancelable);
        }
    }
	/**
	 * btnIdx is not checked, so any button on an alert whose id is "EXIT" calls closeAll; a
	 * subclass that overrides this has to call super to keep that. A null id throws here.
	 */
	public void onAlertDialog(DialogInterface dlg, int btnIdx, String id)
	{
        if (id.equals("EXIT")) {
            closeAll();
        }
	}
	public void onAlertCancel(DialogInterface dlgInt, String alertId) {
		
	}
    /**
     * Returns false after posting the matching error code to basehandler, which closes progress
     * dialogs and warns on the main thread, so this can be called from a worker thread. resp needs
     * at least one element. The first element is compared with the decimal text of each code, for
     * example "-312", and any other value, including a normal payload, passes as true. The checks
     * run in the order shown.
     */
    public boolean checkRespMsg(final String[] resp) {
        if (resp == null)
        {
            basehandler.sendEmptyMessage(-315);
            return false;
        }
        if(resp[0] == null)
        {
        	basehandler.sendEmptyMessage(-305);
        	return false;
        }
        if (resp[0].equals(Integer.toString(-312))) {
            basehandler.sendEmptyMessage(-312);
            return false;
        }
        if (resp[0].equals(Integer.toString(-311))) {
            basehandler.sendEmptyMessage(-311);
            return false;
        }
        if (resp[0].equals(Integer.toString(-313))) {
            basehandler.sendEmptyMessage(-313);
            return false;
        }
        if (resp[0].equals(Integer.toString(-314))) {
            basehandler.sendEmptyMessage(-314);
            return false;
        }
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Overrides every finish, including the ones in closeAll and the EXIT path of onCreate, so
        // all of them use the same exit animation.
        overridePendingTransition(R.anim.animation_half_down, R.anim.animation_down);
    }

    //SharedPreferences Methods
    public String getPreferences(String key, String defValue) {
        // Mode 0 is MODE_PRIVATE, the same file and mode that setPreferences and removePreferences
        // use.
        SharedPreferences appData = getSharedPreferences("pref", 0);
        try{
            return appData.getString(key, defValue);
        }
        catch(ClassCastException ex) {
            return defValue;
        }
    }
   public void setPreferences(String key, String value) {
        SharedPreferences appData = getSharedPreferences("pref",MODE_PRIVATE);
        SharedPreferences.Editor editor = appData.edit();
        editor.putString(key,value);
        // commit writes synchronously and blocks the calling thread until the file is saved; its
        // boolean result is not checked.
        editor.commit();
    }
    protected void removePreferences(String key) {
        SharedPreferences appData = getSharedPreferences("pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = appData.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * These constants are the menu item ids that onOptionsItemSelected switches on.
     */
    protected static final int MENU_VERSION = 1;
    protected static final int MENU_NOTICE = 2;
    protected static final int MENU_EXIT = 3;
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, MENU_VERSION, 0, "버전정보");
        menu.add(0, MENU_NOTICE, 0, "공지사항");
        menu.add(0, MENU_EXIT, 0, "종료");
        return true;
    }
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_VERSION:
                startActivity(new Intent(Activity_Base.this, Activity_Version.class));
                return true;
            case MENU_NOTICE:
                return true;
            case MENU_EXIT:
                closeAll();
                return true;
        }
        // Returning false lets ids added by subclasses be handled elsewhere.
        return false;
    }
	protected void closeAll() {
        try{
        	// FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing Activity_Menu in
        	// the task and delivers the intent to it with EXIT set, so that screen closes as well
        	// when it goes through this onCreate.
        	Intent intent = new Intent(getApplicationContext(), Activity_Menu.class);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	intent.putExtra("EXIT", true);
        	startActivity(intent);
        	finish();
        }catch(Exception e){
        	e.printStackTrace();
        }
	}

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The card-reader callbacks and redrawListViewBySort are empty hooks; only subclass overrides
     * do anything, and redrawListViewBySort is reached through handler code 4.
     */
    public void onCardReadOn() {}
    public void onCardReadOff() {}
    public void onCardReadMsrData(String[] track) {}
    public void redrawListViewBySort(final BonaJsonManager bjMgr) {}
}
