/*
 * Callback that hands the entered password back from a dialog as one string.
 */
package com.ixtetec.mobile.dionysos.mpsx.interfaces;

public interface Icd_Password {

    public void onDialogPasswordReturn(String password);

}
