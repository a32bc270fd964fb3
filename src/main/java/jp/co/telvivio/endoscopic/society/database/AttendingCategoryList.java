/*
 * Holds one search-list row as its number and title, with no behavior; the whole object travels
 * between screens.
 */
package jp.co.telvivio.endoscopic.society.database;

import java.io.Serializable;

/**
 * @brief One affiliation or category row of a search list
 */
public class AttendingCategoryList implements Serializable
{
  /**
   * Passed between activities as a Serializable extra.
   */
  private static final long serialVersionUID = 1L;

  public int mContentsNo;
  public String mContentsTitle;
}
