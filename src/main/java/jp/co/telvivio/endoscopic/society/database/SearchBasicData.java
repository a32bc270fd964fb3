/*
 * Groups a search type number with attending, session, abstract and person fields for one search
 * result.
 */
package jp.co.telvivio.endoscopic.society.database;

public class SearchBasicData {
 
	public int mSerachType;
	public AttendingCategoryList mAttending;
	public SessionInfo mSessionData;
	public AbstractBasicData mAbstractData;
  public PersonInfo mPersonaInfo;
}
