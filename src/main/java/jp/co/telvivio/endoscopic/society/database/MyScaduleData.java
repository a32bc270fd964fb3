package jp.co.telvivio.endoscopic.society.database;

public class MyScaduleData {
    public String mTitle;
    public String mDBTitle;
    /**
     * CalendarEdit parses mStatDate and mEndDate with new Date(String).
     */
    public String mStatDate;
    public String mEndDate;
    public int nRoomNo;
    public String mRoomName;
    public int nNo;
    public int nBookMarkType; // 0 abstract bookmark, 1 session bookmark, 2 own schedule entry
}
