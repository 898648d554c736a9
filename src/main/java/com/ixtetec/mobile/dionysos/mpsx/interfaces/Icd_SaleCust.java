/*
 * Callback that returns a customerCode string and takes eventSender as its first parameter rather
 * than its last.
 */
package com.ixtetec.mobile.dionysos.mpsx.interfaces;

public interface Icd_SaleCust {

    public void onSaleCustDialogReturn(String eventSender, String customerCode);

}
