/*
 * Holds only the id of one device calendar event.
 */
package jp.co.telvivio.endoscopic.society.database;

/**
 * @brief Event read from the device calendar
 */
public class ScheduleObject
{
  public long eventId;
}
