/*
 * Holds one session's number, two name strings, start and end times and room number.
 */
package jp.co.telvivio.endoscopic.society.database;

public class SessionInfo
{
    public int mSessionNo;
    public String mSessionName;
    public String mSessionName2;
    public String mStartTime;
    public String mEndTime;
    public int mRoomNo;
}
