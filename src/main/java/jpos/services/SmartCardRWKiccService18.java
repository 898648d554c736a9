/*
 * Declares the service side of the smart card reader. It has every property and method of
 * SmartCardRWKiccControl18 except the listener add and remove pairs, plus four request methods
 * that the control lacks. It extends BaseService and JposServiceInstance, and each member throws
 * JposException.
 */
package jpos.services;

import jpos.JposException;
import jpos.loader.JposServiceInstance;

public abstract interface SmartCardRWKiccService18
  extends BaseService, JposServiceInstance
{
  /**
   * Insertion and removal keep the begin and end pairing of the control; only the begin calls take
   * a timeout.
   */
  public abstract void beginInsertion(int timeout)
    throws JposException;

  public abstract void beginRemoval(int timeout)
    throws JposException;

  public abstract void clearInput()
    throws JposException;

  public abstract void clearOutput()
    throws JposException;

  public abstract void endInsertion()
    throws JposException;

  public abstract void endRemoval()
    throws JposException;

  public abstract int getCapInterfaceMode()
    throws JposException;

  public abstract int getCapPowerReporting()
    throws JposException;

  public abstract int getCapSCPresentSensor()
    throws JposException;

  public abstract int getCapSCSlots()
    throws JposException;

  public abstract int getCapTransmissionProtocol()
    throws JposException;

  /**
   * These five card data properties have setters here as on the control, while capability
   * properties such as getCapCardErrorDetection are read only.
   */
  public abstract byte[] getIcCardStatus()
          throws JposException;

  public abstract void setIcCardStatus(byte[] icCardStatus)
          throws JposException;

  public abstract boolean getCapCardErrorDetection()
          throws JposException;

  public abstract byte[] getParsedIcCardData()
          throws JposException;

  public abstract void setParsedIcCardData(byte[] parsedIcCardData)
          throws JposException;

  public abstract int getReceivedIcCardDataResultCode()
          throws JposException;

  public abstract void setReceivedIcCardDataResultCode(int receivedIcCardDataResultCode)
          throws JposException;

  public abstract byte[] getParsedIntegrityData()
          throws JposException;

  public abstract void setParsedIntegrityData(byte[] parsedIntegrityData)
          throws JposException;

  public abstract int getReceivedIntegrityDataResultCode()
          throws JposException;

  public abstract void setReceivedIntegrityDataResultCode(int receivedIntegrityDataResultCode)
          throws JposException;

  public abstract int getDataCount()
    throws JposException;

  public abstract boolean getDataEventEnabled()
    throws JposException;

  public abstract void setDataEventEnabled(boolean dataEventEnabled)
    throws JposException;

  public abstract int getInterfaceMode()
    throws JposException;

  public abstract void setInterfaceMode(int interfaceMode)
    throws JposException;

  public abstract int getOutputID()
    throws JposException;

  public abstract int getPowerNotify()
    throws JposException;

  public abstract void setPowerNotify(int powerNotify)
    throws JposException;

  public abstract int getPowerState()
    throws JposException;

  public abstract int getSCPresentSensor()
    throws JposException;

  /**
   * SCSlot, IsoEmvMode and InterfaceMode are the settable selectors; their Cap counterparts are
   * read only, and the interface links no check between them.
   */
  public abstract int getSCSlot()
    throws JposException;

  public abstract void setSCSlot(int slot)
    throws JposException;

  public abstract int getTransmissionProtocol()
    throws JposException;

  public abstract int getIsoEmvMode()
          throws JposException;

  public abstract void setIsoEmvMode(int isoEmvMode)
          throws JposException;

  public abstract int getCapIsoEmvMode()
          throws JposException;

  public abstract boolean getCapStatisticsReporting()
    throws JposException;

  public abstract boolean getCapUpdateStatistics()
    throws JposException;

  /**
   * getTransactionInProgress is read only, and this interface declares no call that begins or ends
   * a transaction.
   */
  public abstract boolean getTransactionInProgress()
    throws JposException;

  /**
   * count and the String array are out parameters: arrays let the service write results that the
   * caller can read after the call returns.
   */
  public abstract void readData(int action, int[] count, Object data)
    throws JposException;

  public abstract void readData(int action, int[] count, String[] data)
    throws JposException;

  /**
   * retrieveStatistics writes into its array argument, while reset and update take a plain String.
   */
  public abstract void retrieveStatistics(String[] statisticsBuffer)
    throws JposException;

  public abstract void resetStatistics(String statisticsBuffer)
    throws JposException;

  public abstract void updateStatistics(String statisticsBuffer)
    throws JposException;

  /**
   * writeData's count is an input supplied with the data String, not an array like readData's
   * count.
   */
  public abstract void writeData(int action, int count, String data)
    throws JposException;
  
  /**
   * The four req and verify methods have no matching methods on the control interface, so they can
   * only be called through the service. Each fills the caller's responseData and returns an int status.
   */
  public abstract  int reqAccountEncInfo(int timeout, String randomData, String pinNumber, byte[] responseData)
    throws JposException;
  
  /**
   * Takes the PIN as a String, and no timeout, unlike the other request methods.
   */
  public abstract  int verificationPinNumber( String pin, byte[] responseData) throws JposException;
  
  /**
   * Needs no random data or PIN, only the timeout and the buffer that receives the response.
   */
  public abstract  int reqAccountInfo(int timeout,byte[] responseData)
    throws JposException;
  
  /**
   * Has the same parameter shape as reqAccountInfo: a timeout and the response buffer.
   */
  public abstract  int reqBasicInfo(int timeout,byte[] responseData)
    throws JposException;
}
