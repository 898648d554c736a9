package com.ixtetec.mobile.dionysos.mpsx.interfaces;

public interface Icd_CardNumber {

    /**
     * Delivers the whole card number, its four parts and the caller's eventSender.
     */
    public void onCardNumber(String cardNo, String cardNo1, String cardNo2, String cardNo3, String cardNo4, String eventSender);

}
