/*
 * Holds one beacon row's ids, room number and range, with no behavior.
 */
package jp.co.telvivio.endoscopic.society.database;

/**
 * @brief Beacon row of tblBeacon
 */
public class BeaconInfo
{
  public int beaconID;
  public String mUUID;
  public int major;
  public int minor;
  public int roomNo;
  public int range;
}
