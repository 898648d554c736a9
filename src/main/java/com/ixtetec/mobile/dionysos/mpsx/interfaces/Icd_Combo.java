/*
 * Callback for a selection dialog that returns a code, name and text, or reports a cancel, each
 * tagged with eventSender.
 */
package com.ixtetec.mobile.dionysos.mpsx.interfaces;

public interface Icd_Combo {

    public void onDialogReturn(String selectCode, String selectName, String selectText, String eventSender);

    public void onDialogCancel(String eventSender);

}
