package com.ixtetec.mobile.dionysos.mpsx.interfaces;

public interface Icd_InputNumber {

    /**
     * Entered value arrives as a long, together with the caller's customMessage.
     */
    public void onNumberCdDialogReturn(String eventSender, long inputNumber, String customMessage);

}
