package com.ixtetec.mobile.dionysos.mpsx.interfaces;

public interface Icd_CardNumber {

    /**
     * Delivers the card number as six separate string parts.
     */
    public void onCardNumber(String cardNo1, String cardNo2, String cardNo3, String cardNo4, String cardNo5, String cardNo6);

}
