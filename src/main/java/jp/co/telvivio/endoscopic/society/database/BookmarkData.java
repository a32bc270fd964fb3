package jp.co.telvivio.endoscopic.society.database;

/**
 * @brief Bookmark state of an abstract, session or schedule entry
 */
public class BookmarkData
{
  public AbstractBasicData abstractData;

  public int no;

  /**
   * turnOn is the new state and oldTurnOn the previous one, so a caller can see whether the state
   * changed.
   */
  public boolean turnOn;
  public boolean oldTurnOn;

 /**
  * Google Calendar reload check
  */
  public boolean isRefresh;

 /**
  * Google Calendar ID
  */
  public String calendarId;


 /**
  * google update Value
  */
  public String update;


  /**
   * bookmark Data Type
   */
  public int type;
  
}
