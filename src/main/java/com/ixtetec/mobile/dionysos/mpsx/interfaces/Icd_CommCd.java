/*
 * Callback that delivers the commCode, commCodeName and upperCode strings, tagged with the
 * caller's eventSender.
 */
package com.ixtetec.mobile.dionysos.mpsx.interfaces;

public interface Icd_CommCd {

    public void onCommCdDialogReturn(String commCode, String commCodeName, String upperCode, String eventSender);

}
