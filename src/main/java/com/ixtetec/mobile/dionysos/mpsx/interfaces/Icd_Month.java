/*
 * Callback that returns the selected month as a string, tagged with an eventSender.
 */
package com.ixtetec.mobile.dionysos.mpsx.interfaces;

public interface Icd_Month {

    public void onDialogReturn(String selectMonth, String eventSender);

}
