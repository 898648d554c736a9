package com.ixtetec.mobile.dionysos.mpsx.interfaces;

import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;

public interface Icd_Mx {

    /**
     * Returns the chosen bank certificate together with the caller's eventSender.
     */
    public void onDialogMxReturn(Entity_BankCert bankCert, String eventSender);

}
