/*
 * Callback that returns an entered PIN string, or makes a call with no arguments on cancel.
 */
package com.ixtetec.mobile.dionysos.mpsx.interfaces;

public interface Icd_Pin {

    public void onDialogPinReturn(String pin);
    public void onDialogPinCancel();

}
