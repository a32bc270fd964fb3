/*
 * Runs the same schedule screen as MySchedule with the other layout pair, chosen by language in
 * getScheduleLayoutID.
 */
package jp.co.draderel.jbcs22;

import jp.co.telvivio.endoscopic.society.logic.LanguageManager;

/**
 * マイスケジュール(R.bool.myscadule_flag が false の場合)
 * 
 * The same screen as MySchedule with its own layouts, which must hold the same view ids.
 */
public class MySchedule_back extends MySchedule {

	@Override
	protected int getScheduleLayoutID(int inLang) {
		return (inLang == LanguageManager.LANGUAGE_JP) ? R.layout.my_schedule_back : R.layout.my_schedule_en_back;
	}
}
