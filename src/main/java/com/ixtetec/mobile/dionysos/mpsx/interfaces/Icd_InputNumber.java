package com.ixtetec.mobile.dionysos.mpsx.interfaces;

public interface Icd_InputNumber {

    /**
     * Entered value arrives as text and as a long, together with the caller's eventSender.
     */
    public void onNumberCdDialogReturn(String inputText, long inputNumber, String eventSender);

}
