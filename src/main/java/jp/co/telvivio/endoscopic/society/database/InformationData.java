/*
 * Holds one notice row as read from the table, including its read and deleted flags as ints, with
 * no behavior.
 */
package jp.co.telvivio.endoscopic.society.database;

/**
 * @brief Notice from the server, kept in tblInformation
 */
public class InformationData
{
  public int nInformationID;
  public String cInformationTitle;
  public String cInformation;
  public String cSenderName;
  /**
   * yyyy/MM/dd HH:mm:ss; the list shows (0,10) and (11,16).
   */
  public String cPublicDate;
  public String cUpDate;
  public int nIsRead;
  public int nIsDelete;
}
