/*
 * Callback that receives the file path of a signature as a string.
 */
package com.ixtetec.mobile.dionysos.mpsx.interfaces;

public interface Icd_Sign {

    public void onSignPadReturn(String signatureFilePath);

}
