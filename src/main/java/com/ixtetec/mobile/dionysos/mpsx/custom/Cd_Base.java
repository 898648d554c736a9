/*
 * Common base for the app's dialogs. It drops the title bar when the dialog is built and, on
 * create, stretches the window to the screen width with its height fitted to the content.
 */
package com.ixtetec.mobile.dionysos.mpsx.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Cd_Base extends Dialog
{
    Context _context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width  = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        super.onCreate(savedInstanceState);
    }

    public Cd_Base(Context context)
    {
        super(context);
        // Window features must be requested before any content is added, so this runs in the
        // constructor, ahead of each subclass's setContentView in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        _context = context;
    }

    public Cd_Base(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        _context = context;
    }
}
