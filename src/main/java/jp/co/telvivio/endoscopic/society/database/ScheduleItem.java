/*
 * Holds one schedule row: session number and name, start and end times, item name, category color
 * and room data.
 */
package jp.co.telvivio.endoscopic.society.database;

public class ScheduleItem
{
  public int mSessionNo;
  public String mSessionName;
  public String mStartTime;
  public String mEndTime;
  public String mItemName;
  public String mCategoryColor;
  public int mRoomNo;
  public String mRoomName1;
  public String mRoomName2;
  public int mInvalidSearch;
}
