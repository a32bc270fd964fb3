/*
 * Holds one update-check entry: its download address, update text and size.
 */
package jp.co.telvivio.endoscopic.society.database;

/**
 * @brief One downloadable file listed by the update check
 */
public class SQLUpdateData
{
  public String mURL;
  public String update;
  /**
   * Size in bytes.
   */
  public int size;
}
