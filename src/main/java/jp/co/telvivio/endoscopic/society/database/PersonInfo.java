/*
 * Serializable holder for one person row: number, name, kana reading of the name and attending
 * value.
 */
package jp.co.telvivio.endoscopic.society.database;

import java.io.Serializable;

public class PersonInfo implements Serializable
{
  private static final long serialVersionUID = 1L;

  public String mPersonNo;
  public String mPersonName;
  public String mPersonNameKana;
  public String mPersonAttending;
}
