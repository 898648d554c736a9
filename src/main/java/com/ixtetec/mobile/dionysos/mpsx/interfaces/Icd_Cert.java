package com.ixtetec.mobile.dionysos.mpsx.interfaces;

public interface Icd_Cert {

    /**
     * Returns the chosen certificate and its password to the caller.
     */
    public void onCertDialogReturn(String cert, String certPassword, String eventSender);

}
