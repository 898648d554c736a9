package com.ixtetec.mobile.dionysos.mpsx.interfaces;

import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;

public interface Icd_Mx {

    /**
     * Returns the chosen bank certificate together with the mxCard string.
     */
    public void onDialogMxReturn(Entity_BankCert bankCert, String mxCard);

}
