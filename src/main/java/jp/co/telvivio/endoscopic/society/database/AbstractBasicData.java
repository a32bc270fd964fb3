/*
 * Serializable holder for one abstract row joined with its session, room and host data as read
 * from the database. It has no behaviour: callers fill and read the public fields directly. One
 * instance carries both the abstract's own bookmark flag and its session's bookmark flag, so the
 * calendar sync can build an abstract entry and a session entry from it.
 */
package jp.co.telvivio.endoscopic.society.database;

import java.io.Serializable;

/**
 * @brief Abstract and session data read from the database
 */
public class AbstractBasicData implements Serializable{
	private static final long serialVersionUID = -1295472923044129686L;

	public String mHostNo;
	public String mHostGreeting;
	public String mRoomName1;
	public String mRoomName2;
	public int nSocietyNo;

	// AbstractData
	public boolean mIsBookmarked;
	public String mPostName;
	public String mCategoryColor;
	/**
	 * The abstract's own start and end times are kept apart from the session's mStartDate and
	 * mEndDate, and the calendar sync uses each pair for its own entry type.
	 */
	public String mAbstractEndTime;
	public String mAbstractStartTime;
	public String mAuthorFlg;
	public int mRoomNo;
	public int mSessionNo;
	public String mEndDate;
	public String mStartDate;
	public int mAbstractNo;
	public String mAuthorNo;
	public String mCommentatorNo;
	public String mCommentatorFlag;
	public int mRoomInvalidMap;
	public String mAbstractID;
	public String mAbstractTitle;
	public String mAbstract;
	public String mCosponsorship;
	public String mAbstractURL;

	// SessionData
	public String mSessionName;
	public boolean mIsSessionBookmarked;
	public String mSessionMemo;
	public String mSubSessionName;
	public String mAbstractImage;
	public String mAbstractKeyword1;
	public String mAbstractKeyword2;
	public String mAbstractKeyword3;
	public String mAbstractMemo;
	
	//assterisk
	public String mAsteriskCommentator;
	public String mAsteriskAuthor;
	public String mAsteriskHost;

}
