/*
 * Abstract SectionMapInterface base that fixes the section header layout and maps indexes back to
 * AbstractBasicData keys held in mSectionHeader. The map starts empty, and getSectionCharacter
 * searches it by value.
 */
package jp.co.telvivio.endoscopic.society.base;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.draderel.jbcs22.R;
import jp.co.telvivio.endoscopic.society.database.AbstractBasicData;
import jp.co.telvivio.endoscopic.society.logic.StringConverter;

/**
 * セクション(マップ型)
 *
 * @param <TData>
 */
public abstract class MapSection<TData> implements SectionMapInterface<TData> {

	/** セクションの区切り */
	private HashMap<AbstractBasicData, Integer> mSectionHeader = new HashMap<AbstractBasicData, Integer>();

	/**
	 * コンストラクタ
	 */
	public MapSection() {

		Iterator<Map.Entry<AbstractBasicData, Integer>> it = mSectionHeader.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<AbstractBasicData, Integer> ent = it.next();

			AbstractBasicData abstractData = ent.getKey();

			StringConverter.convertCalendarFromString(abstractData.mAbstractStartTime);
			StringConverter.convertCalendarFromString(abstractData.mAbstractEndTime);
		}
	}


	/**
	 *
	 * インデックスを番号で取得
	 *
	 * @param sno
	 */
	public int getSectionIndexByString(int sno) {
		// Both branches yield sno itself, so 0 gives 0 and 5 gives 5.
		int index = 0;
		if (sno == 0) {
			index = 0;
		} else {
			index = sno;
		}

		return index;
	}

	@Override
	public int getSectionLayoutID() {
		return R.layout.session_header;
	}

	/**
	 * Linear scan that returns the first key, in HashMap iteration order, whose stored index
	 * equals the argument, or null when none does.
	 */
	public AbstractBasicData getSectionCharacter(int index) {
		Iterator<Map.Entry<AbstractBasicData, Integer>> it = mSectionHeader.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<AbstractBasicData, Integer> ent = it.next();
			if (ent.getValue().intValue() == index) {
				return ent.getKey();
			}
		}
		return null;
	}
}
