/*
 * Picks the English file names for DatabaseManager; every query and write is inherited unchanged.
 */
package jp.co.telvivio.endoscopic.society.database;

import android.content.Context;

/**
 * @brief DatabaseManager for the English content: ConferenceDB_en. and its own user database
 */
public class DatabaseManagerEn extends DatabaseManager
{
  public DatabaseManagerEn(Context context)
  {
    super(context, "ConferenceDB_en.", "JamsUserData_en.sql");
  }
}
