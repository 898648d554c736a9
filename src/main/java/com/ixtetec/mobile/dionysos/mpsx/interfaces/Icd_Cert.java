package com.ixtetec.mobile.dionysos.mpsx.interfaces;

public interface Icd_Cert {

    /**
     * Returns the entered business number and terminal serial number with the VAN type.
     */
    public void onCertDialogReturn(String bizNo, String termSn, String vanTyp);

}
