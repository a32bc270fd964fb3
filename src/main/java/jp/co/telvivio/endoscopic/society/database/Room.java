/*
 * Holds one room's number as text, its display name and a numeric id.
 */
package jp.co.telvivio.endoscopic.society.database;

public class Room
{
	public String mRoomNo;
  public String mRoomName;
	public int    mRoomId;
}
