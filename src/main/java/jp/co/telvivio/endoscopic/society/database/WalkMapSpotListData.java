/*
 * Holds one spot's numbers and name for a list, nothing more.
 */
package jp.co.telvivio.endoscopic.society.database;

/**
 * @brief Walk map spot list row of tblDetail
 */
public class WalkMapSpotListData
{
  public int detailNo;
  public int ereaNo;
  public int spotNo;
  public String spotName;
}
