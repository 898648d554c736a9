/*
 * Callback that returns the selected date as a string, tagged with an eventSender.
 */
package com.ixtetec.mobile.dionysos.mpsx.interfaces;

public interface Icd_Date {

    public void onDialogReturn(String selectDate, String eventSender);

}
