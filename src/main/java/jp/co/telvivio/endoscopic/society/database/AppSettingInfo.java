/*
 * Holds one reading of the conference settings as plain public fields with no logic: the
 * conference's start and end dates and times of day, a day count and an hour count, lists of home
 * page titles and links, the questionnaire link, and the president and greeting texts.
 */
package jp.co.telvivio.endoscopic.society.database;

import java.util.ArrayList;

/**
 * @brief Conference settings read from tblSetting
 */
public class AppSettingInfo
{
  public int appSettingInfoNo;

  /**
   * Dates as yyyy/MM/dd, times of day as HH:mm.
   */
  public String mConferenceStartDate;
  public String mConferenceEndDate;
  public String mStartTimeHourOfDay;
  public String mEndTimeHourOfDay;

  public int conferenceDayCount;
  public int elapseTimeHourOfDay;

  /**
   * Each list keeps only the non-empty values, in column order.
   */
  public ArrayList<String> mSocietyHomePageTitles;
  public ArrayList<String> mSocietyHomePageURLs;
  public String mQuestionnaireURL;

  public ArrayList<String> mPresidentBtnTitles;
  public ArrayList<String> mPresidentCnvNames;
  public ArrayList<String> mPresidentProfiles;
  public ArrayList<String> mGreetingTexts;
}
