/*
 * Adds no members; it inherits everything from SmartCardRWKiccControl112.
 */
package jpos;

public abstract interface SmartCardRWKiccControl113 extends SmartCardRWKiccControl112
{
}
