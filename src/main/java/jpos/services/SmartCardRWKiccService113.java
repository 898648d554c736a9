/*
 * Adds no members; it inherits everything from SmartCardRWKiccService112.
 */
package jpos.services;

public abstract interface SmartCardRWKiccService113 extends SmartCardRWKiccService112
{
}
