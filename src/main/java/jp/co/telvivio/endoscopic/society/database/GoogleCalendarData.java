/*
 * Carries one event's fields between the screens and the calendar tasks, which each read the
 * fields they need; it holds no logic.
 */
package jp.co.telvivio.endoscopic.society.database;

/**
 * @brief Event sent to or read from Google Calendar
 */
public class GoogleCalendarData
{
  /**
   * Abstract, session or own schedule number, and its bookmark type (0, 1 or 2).
   */
  public int id;
  public int bookmarkType;

  public String eventId;

  /**
   * yyyy/MM/dd HH:mm at least; callers cut the text at fixed positions.
   */
  public String start;
  public String end;

  public String title;
  public String location;
}
