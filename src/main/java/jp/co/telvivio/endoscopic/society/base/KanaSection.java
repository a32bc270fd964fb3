package jp.co.telvivio.endoscopic.society.base;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.draderel.jbcs22.R;

/**
 * セクション
 *
 * @param <TData>
 */
public abstract class KanaSection<TData> implements SectionListInterface<TData> {

	/** セクションの文字 */
	private HashMap<Character, Integer> mSectionHeader;

	/**
	 * コンストラクタ
	 *
	 * @param section セクション名（カンマ区切り）
	 */
	public KanaSection(String section) {
		// カンマ区切りの文字列を分ける
		String[] sectionHeaders = section.split(",");
		mSectionHeader = new HashMap<Character, Integer>();
		int sectionNum = sectionHeaders.length;
		// リストに格納
		for (int sectionIndex = 0; sectionIndex < sectionNum; ++sectionIndex) {
			// Each part is keyed by its first character only and mapped to its position. A
			// repeated first character keeps the last position, and an empty part throws
			// StringIndexOutOfBoundsException.
			mSectionHeader.put(sectionHeaders[sectionIndex].charAt(0), sectionIndex);
		}
	}

	/**
	 *
	 * インデックスを文字列で取得
	 *
	 * @param keyword
	 */
	public int getSectionIndexByString(String keyword) {
		int index = 0;
		// An empty keyword gives index 0. "#", and a keyword whose first character is no header,
		// get the fixed index 32 without a lookup.
		if (keyword.length() != 0) {
			if ((!keyword.equals("#")) && mSectionHeader.containsKey(keyword.charAt(0))) {
				Character firstChar = keyword.charAt(0);
				index = mSectionHeader.get(firstChar);
			} else {
				index = 32;
			}
		}

		return index;
	}

	@Override
	public int getSectionLayoutID() {
		return R.layout.list_header;
	}

	public char getSectionCharacter(int index) {
		// This is a linear scan over the map. It returns '\0' when no header has the index.
		Iterator<Map.Entry<Character, Integer>> it = mSectionHeader.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Character, Integer> ent = it.next();
			if (ent.getValue().intValue() == index) {
				return ent.getKey();
			}
		}
		return '\0';
	}
}
