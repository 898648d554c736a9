/*
 * Adds the firmware members of SmartCardRWKiccControl19 to SmartCardRWKiccService18: two
 * capability flags, compareFirmwareVersion with its int array result, and updateFirmware.
 */
package jpos.services;

import jpos.JposException;

public abstract interface SmartCardRWKiccService19 extends SmartCardRWKiccService18
{
  public abstract boolean getCapUpdateFirmware()
    throws JposException;

  public abstract boolean getCapCompareFirmwareVersion()
          throws JposException;

  public abstract void compareFirmwareVersion(String firmwareFileName, int[] result)
          throws JposException;

  public abstract void updateFirmware(String firmwareFileName)
    throws JposException;
}
