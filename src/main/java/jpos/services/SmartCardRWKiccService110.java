/*
 * Extends SmartCardRWKiccService19 with one method, clearInputProperties, matching
 * SmartCardRWKiccControl110.
 */
package jpos.services;

import jpos.JposException;

public abstract interface SmartCardRWKiccService110 extends SmartCardRWKiccService19
{
  public abstract void clearInputProperties()
    throws JposException;
}
