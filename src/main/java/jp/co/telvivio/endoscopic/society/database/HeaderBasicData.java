package jp.co.telvivio.endoscopic.society.database;

/**
 * @brief Header row data of a list
 */
public class HeaderBasicData
{
	/**
	 * No keeps its capital N, unlike the m-prefixed field beside it.
	 */
	public int No;
	public AbstractBasicData mAbstract;
	public boolean isBookmark;
	public boolean isMemo;
	public boolean isOpen;
}
