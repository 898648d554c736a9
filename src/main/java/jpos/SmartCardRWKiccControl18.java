/*
 * Declares the smart card reader control: property getters and setters, card insertion and
 * removal, data read and write, statistics, and registration for five listener kinds. Every method
 * except the listener add and remove pairs throws JposException. Besides the usual capability and
 * mode properties, it carries parsed IC card data, parsed integrity data, IC card status and two
 * received result codes, all with setters as well as getters.
 */
package jpos;

import jpos.events.DataListener;
import jpos.events.DirectIOListener;
import jpos.events.ErrorListener;
import jpos.events.OutputCompleteListener;
import jpos.events.StatusUpdateListener;

public abstract interface SmartCardRWKiccControl18
  extends BaseControl
{
  public abstract int getDataCount()
    throws JposException;

  public abstract boolean getDataEventEnabled()
    throws JposException;

  public abstract void setDataEventEnabled(boolean dataEventEnabled)
    throws JposException;
  
  /**
   * These byte array and result code properties can be written through the control, unlike the Cap
   * getters and state getters such as getPowerState, which have no setters.
   */
  public abstract byte[] getParsedIcCardData()
          throws JposException;
  
  public abstract void setParsedIcCardData(byte[] parsedIcCardData)
          throws JposException;
  
  public abstract byte[] getParsedIntegrityData()
          throws JposException;
  
  public abstract void setParsedIntegrityData(byte[] parsedIntegrityData)
          throws JposException;

  public abstract byte[] getIcCardStatus()
          throws JposException;

  public abstract void setIcCardStatus(byte[] icCardStatus)
          throws JposException;
  
  public abstract int getReceivedIcCardDataResultCode()
          throws JposException;
  
  public abstract void setReceivedIcCardDataResultCode(int receivedIcCardDataResultCode)
          throws JposException;
  
  public abstract int getReceivedIntegrityDataResultCode()
          throws JposException;
  
  public abstract void setReceivedIntegrityDataResultCode(int receivedIntegrityDataResultCode)
          throws JposException;

  public abstract boolean getCapCardErrorDetection()
          throws JposException;
  
  /**
   * getCapSCSlots, getCapIsoEmvMode and getCapInterfaceMode report capabilities next to the
   * settable SCSlot, IsoEmvMode and InterfaceMode properties; nothing in this interface checks a
   * set value against them.
   */
  public abstract int getSCSlot()
    throws JposException;

  public abstract int getCapSCSlots()
    throws JposException;

  public abstract void setSCSlot(int slot)
    throws JposException;

  public abstract int getIsoEmvMode()
          throws JposException;
  
  public abstract void setIsoEmvMode(int isoEmvMode)
          throws JposException;
  
  public abstract int getCapIsoEmvMode()
          throws JposException;
  

  public abstract int getInterfaceMode()
    throws JposException;

  public abstract void setInterfaceMode(int interfaceMode)
    throws JposException;

  public abstract int getCapInterfaceMode()
    throws JposException;

  public abstract int getOutputID()
    throws JposException;

  public abstract int getCapPowerReporting()
    throws JposException;

  public abstract int getCapSCPresentSensor()
    throws JposException;

  public abstract int getPowerNotify()
    throws JposException;

  public abstract void setPowerNotify(int powerNotify)
    throws JposException;

  public abstract int getPowerState()
    throws JposException;

  public abstract int getSCPresentSensor()
    throws JposException;

  public abstract int getTransmissionProtocol()
    throws JposException;

  public abstract int getCapTransmissionProtocol()
    throws JposException;

  public abstract boolean getCapStatisticsReporting()
    throws JposException;

  public abstract boolean getCapUpdateStatistics()
    throws JposException;

  public abstract boolean getTransactionInProgress()
    throws JposException;

  /**
   * Insertion and removal each split into a begin call and an end call; only the begin call takes
   * the timeout.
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

  /**
   * count is an int array so the implementation can hand a length back to the caller, because a
   * plain int parameter is passed by value; data is an Object here and a String array in the
   * overload below.
   */
  public abstract void readData(int action, int[] count, Object data)
    throws JposException;

  public abstract void readData(int action, int[] count, String[] data)
    throws JposException;

  /**
   * retrieveStatistics takes a String array so a result can be written back into it, while reset
   * and update take a plain String.
   */
  public abstract void retrieveStatistics(String[] statisticsBuffer)
    throws JposException;

  public abstract void resetStatistics(String statisticsBuffer)
    throws JposException;

  public abstract void updateStatistics(String statisticsBuffer)
    throws JposException;

  /**
   * Unlike readData, count here is a plain int that the caller supplies along with the data
   * String.
   */
  public abstract void writeData(int action, int count, String data)
    throws JposException;

  /**
   * Listener registration declares no checked exception, unlike every other method here.
   */
  public abstract void addStatusUpdateListener(StatusUpdateListener listener);

  public abstract void removeStatusUpdateListener(StatusUpdateListener listener);

  public abstract void addDataListener(DataListener listener);

  public abstract void removeDataListener(DataListener listener);

  public abstract void addErrorListener(ErrorListener listener);

  public abstract void removeErrorListener(ErrorListener listener);

  public abstract void addOutputCompleteListener(OutputCompleteListener listener);

  public abstract void removeOutputCompleteListener(OutputCompleteListener listener);

  public abstract void addDirectIOListener(DirectIOListener listener);

  public abstract void removeDirectIOListener(DirectIOListener listener);
}
