/*
 * Callback that passes an int index together with the mid and apiKey strings.
 */
package com.ixtetec.mobile.dionysos.mpsx.interfaces;

public interface Icd_Mid {

    public void onDialogMidCertReturn(int index, String mid, String apiKey);

}
