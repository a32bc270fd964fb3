package jp.co.draderel.jbcs22;

/**
 * マイスケジュール(R.bool.myscadule_flag が false の場合)
 * 
 * The same screen as MySchedule with its own layouts, which must hold the same view ids.
 */
public class MySchedule_back extends MySchedule {

	@Override
	protected int getScheduleLayoutID(int inLang) {
		return (inLang == 0) ? R.layout.my_schedule_back : R.layout.my_schedule_en_back;
	}
}
