/*
 * Holds one walk map area's number, name and calorie text.
 */
package jp.co.telvivio.endoscopic.society.database;

/**
 * @brief Walk map area row of tblErea
 */
public class WalkMapAreaData
{
  public int ereaNo;
  public String ereaName;
  public String calorie;
}
