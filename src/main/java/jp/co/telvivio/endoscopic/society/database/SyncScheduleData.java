/*
 * Holds one sync row, tying a bookmark's number and type to its event id and calendar.
 */
package jp.co.telvivio.endoscopic.society.database;

/**
 * @brief Row of tblSyncSchedule: a bookmark and the calendar event made for it
 */
public class SyncScheduleData
{
  public int ID;
  public int Bookmark_No;
  public String SyncID;
  public int BookmarkType; // 0 abstract bookmark, 1 session bookmark, 2 own schedule entry
  public String CalendarID;
}
