/*
 * Adds firmware members to SmartCardRWKiccControl18: two capability flags, updateFirmware taking a
 * file name, and compareFirmwareVersion returning its outcome in result.
 */
package jpos;

public abstract interface SmartCardRWKiccControl19 extends SmartCardRWKiccControl18
{
  public abstract boolean getCapUpdateFirmware()
    throws JposException;

  public abstract void updateFirmware(String firmwareFileName)
    throws JposException;

  public abstract boolean getCapCompareFirmwareVersion()
    throws JposException;

  public abstract void compareFirmwareVersion(String firmwareFileName, int[] result)
    throws JposException;
}
