/*
 * Extends SmartCardRWKiccControl19 with one method, clearInputProperties, which throws
 * JposException.
 */
package jpos;

public abstract interface SmartCardRWKiccControl110 extends SmartCardRWKiccControl19
{
  public abstract void clearInputProperties()
    throws JposException;
}
