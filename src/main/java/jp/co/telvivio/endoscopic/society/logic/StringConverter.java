package jp.co.telvivio.endoscopic.society.logic;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import jp.co.draderel.jbcs22.R;
import jp.co.telvivio.android.util.JapaneseString;

/**
 * 文字列関連　Converterクラス.
 * 
 */
public class StringConverter {
	
	/**
	 * 開始時間と終了時間を文字列へ変換する.
	 * 
	 * @param	inContext		コンテキスト
	 * @param	inStartDate		開始時間
	 * @param	inEndDate		終了時間
	 * @return	変換した文字列
	 */
	public static String convertDateStringFromDate(
			final Context inContext,
			final Calendar inStartDate,
			final Calendar inEndDate
			) {
		//日付　入れる文字列 String
		String strFormat;
		
		// MONTH is zero-based, hence the + 1. Month, day and start hour are unpadded, and the
		// end's date is ignored: a start of March 5, 9:05 and an end of 10:30 give ".../3/5
		// 9:05～10:30".
		strFormat = String.format("%4d/%d/%d %d:%02d～%d:%02d",
				inStartDate.get(Calendar.YEAR),
				inStartDate.get(Calendar.MONTH) + 1,
				inStartDate.get(Calendar.DAY_OF_MONTH),
				inStartDate.get(Calendar.HOUR_OF_DAY),
				inStartDate.get(Calendar.MINUTE),
				inEndDate.get(Calendar.HOUR_OF_DAY),
				inEndDate.get(Calendar.MINUTE)
				);
		
		return strFormat;
	}
	
	/**
	 * 日付時間を文字列へ変換する.
	 * 
	 * @param	calendar		詳細用時間
	 * @return	変換した文字列
	 */
	public static String convertDetailStringFromCalendarSQL(Calendar calendar) {
		//日付　入れる文字列 String
		String dateStr;
		// yyyy/mm/dd hh:mm 形式に変換する
		dateStr = String.format("%4d/%02d/%02d %02d:%02d",
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE)
				);		
		// Always zero-padded to 16 characters as yyyy/MM/dd HH:mm, the same layout RFC3339ToDate
		// produces and the fixed substring positions in this class expect.
		return dateStr;
	}
	
	/**
	 * 日付時間を秒まで文字列へ変換する.
	 * 
	 * @param	calendar		詳細用時間
	 * @return	変換した文字列
	 */
	public static String convertDetailString_Minute(Calendar calendar) {
		//日付　入れる文字列 String
		String dateStr;
		// yyyy/mm/dd hh:mm:ss 形式に変換する
		dateStr = String.format("%4d/%02d/%02d %02d:%02d:%02d",
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE),
				calendar.get(Calendar.SECOND)
				);		
		// Same output as convertDetailStringFromCalendar: 19 zero-padded characters including
		// seconds.
		return dateStr;
	}
	
	/**
	 * スケジュールの日付を文字列へ変換する.
	 * 
	 * @param	calendar		詳細用時間
	 * @return	変換した文字列
	 */
	public static String convertDetailStringFromCalendarSchedule(Calendar calendar) {
		//日付　入れる文字列 String
		String dateStr;
		// yyyy/mm/dd 形式に変換する
		dateStr = String.format("%4d/%02d/%02d",
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH)
				);		
		return dateStr;
	}
	
	/**
	 * 開始時間と終了時間を文字列へ変換する.
	 * 
	 * @param	inContext		コンテキスト
	 * @param	inStartDate		開始時間
	 * @param	inEndDate		終了時間
	 * @return	変換した文字列
	 */
	public static String convertDateStringFromDate_SubList(
			final Context inContext,
			final Calendar inStartDate,
			final Calendar inEndDate
			) {
		//日付　入れる文字列 String
		String strFormat;
		
		// Times only, with unpadded hours: 9:05 to 10:30 gives "9:05～10:30".
		strFormat = String.format("%d:%02d～%d:%02d",
				
				inStartDate.get(Calendar.HOUR_OF_DAY),
				inStartDate.get(Calendar.MINUTE),
				inEndDate.get(Calendar.HOUR_OF_DAY),
				inEndDate.get(Calendar.MINUTE)
				);
		
		return strFormat;
	}
	
	/**
	 * 文字列を日付時間(Calender)へ変換する.
	 * 
	 * @param	inDataString	文字列の時間
	 * @return	時間
	 */
	public static Calendar convertCalendarFromString(final String inDataString) {
		
		//String型のデータをDate型のデータに変換。
		Date date = new Date(inDataString);
		//Calendarをgetインスタンス
		Calendar calendar = Calendar.getInstance();
		//CalendarにDate型のデータをセット
		calendar.setTime(date);
		
		// Parsed by the deprecated Date(String) constructor, which throws IllegalArgumentException
		// on text it cannot parse and reads the time in the default time zone.
		return calendar;
	}
	
	/**
	 * 日付時間を取得する.
	 * 
	 * @param	inContext		コンテキスト
	 * @param	inDateString	文字列の時間(yyyy/mm/dd h:mm:ss)
	 * @return	時間
	 */
	public static String convertStringFromString(
			final Context inContext,
			final String inDateString) {
		
		// Month and day are unpadded and followed by the weekday resource, as in "3/5 (weekday)".
		final Calendar calendar = convertCalendarFromString(inDateString);
		
		//日付　入れる文字列 String
		String strFormat;
		//フォーマットする文字列
		String format = "%d/%d (%s)";
		//フォーマットした文字列をセットして取得
		strFormat = String.format(
				format,
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH),
				WeekStringFromCalendar(inContext, calendar)
				);
		return strFormat;
	}
	
	/**
	 * 日付時間を取得する.
	 * 
	 * @param	calendar		時間
	 * @return	String時間
	 */
	public static String convertDetailStringFromCalendar(Calendar calendar) {
		//日付　入れる文字列 String
		String dateStr;
		// yyyy/mm/dd hh:mm:ss 形式に変換する
		dateStr = String.format("%4d/%02d/%02d %02d:%02d:%02d",
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.HOUR_OF_DAY),
				calendar.get(Calendar.MINUTE),
				calendar.get(Calendar.SECOND)
				);		
		return dateStr;
	}
	
	/**
	 * 文字列を検索文字の配列に変換する.
	 * 
	 * @param	inSource	検索文字列
	 * @param	isHalf		半角に変換する
	 * @param	isKana		カタカナをひらがなに変換する
	 * @return	検索文字列(バラにしたもの)
	 */
	public static ArrayList<String> convertStringToSearchArray(
			final String inSource,
			final boolean isHalf,
			final boolean isKana) {
		// sourceのconvertedString文字列を配列stringに代入している
		// converptedString:変換された文字列
		ArrayList<String> array = null;
		// A null source throws NullPointerException here.
		String convertedString = new String(inSource);
		
		// 半角に変換
		if (isHalf) {
			convertedString = JapaneseString.fullwidthToHalfwidth(convertedString);
		}
		
		// カナ変換
		if (isKana) {
			convertedString = JapaneseString.katakanaToHiragana(convertedString);
		}
		
		// 文頭文末空白除去
		// (全角スペースも空白として除去する: \s does not match U+3000)
		convertedString = convertedString.replaceAll("^[\\s\u3000]*", "");
		convertedString = convertedString.replaceAll("[\\s\u3000]*$", "");
		
		// 文字列内の全角スペースを半角スペースに変換
		char[] c = {(char)0x3000};
		// string wspace に C配列の初期化
		String wspace = new String(c);
		
		// replaceAll takes a regex; U+3000 has no special meaning in one, so it matches literally.
		convertedString = convertedString.replaceAll(wspace, " ");
		
		// 文字列がない場合
		if(convertedString.length() == 0) {
			return null;
		}
		
		// 文字列を空白で分割(分割した文字列の配列をResultStringに格納)
		String[] resultString = convertedString.split(" ");
		// resultString→arrayに変換(最終的に戻り値)
		array = new ArrayList<String>(Arrays.asList(resultString));
				
		return array;
	}
	
	/**
	 * 値から文字列に変換する.
	 * 
	 * @param	inContext		コンテキスト
	 * @param	inCalendar		カレンダー
	 * @return	月の文字列
	 */
	public static String MonthStringFromCalendar(final Context inContext, final Calendar inCalendar) {
		// カレンダー get(Calendar.MONTH)の値より該当の文字列を取得
		String resString = null;//文字列をnullでリセット
		
		// MONTH is zero-based and matched against the Calendar constants; any other value, such as
		// UNDECIMBER, leaves the result null.
		switch (inCalendar.get(Calendar.MONTH)) {
		
		case Calendar.JANUARY ://1月
			//文字列リソースからIDが一致するものを取得し、resStringに格納
			resString = inContext.getString(R.string.january);
			break;
		case Calendar.FEBRUARY ://2月
			resString = inContext.getString(R.string.february);
			break;
		case Calendar.MARCH ://3月
			resString = inContext.getString(R.string.march);
			break;
		case Calendar.APRIL ://4月
			resString = inContext.getString(R.string.april);
			break;
		case Calendar.MAY ://5月
			resString = inContext.getString(R.string.may);
			break;
		case Calendar.JUNE ://6月
			resString = inContext.getString(R.string.june);
			break;
		case Calendar.JULY ://7月
			resString = inContext.getString(R.string.july);
			break;
		case Calendar.AUGUST ://8月
			resString = inContext.getString(R.string.august);
			break;
		case Calendar.SEPTEMBER ://9月
			resString = inContext.getString(R.string.september);
			break;
		case Calendar.OCTOBER ://10月
			resString = inContext.getString(R.string.october);
			break;
		case Calendar.NOVEMBER ://11月
			resString = inContext.getString(R.string.november);
			break;
		case Calendar.DECEMBER ://12月
			resString = inContext.getString(R.string.december);
			break;
		default:
			break;
		}
		// 文字列を返す
		return resString;
	}
	
	/**
	 * 開始時間文字列から開始時(時間)を取り出す パディングの計算.
	 * 
	 * @param	inDays			開始日
	 * @param	inStartTime		開始時間
	 * 
	 * @return	パディング(int)
	 */
	public static int convertDatePudding(
			final String inDays,
			final String inStartTime
			) {
		
		//StartTimeのString型　日付をint型に変更
		int text_pudding;
		//StartTimeのString型を切り取り(開始時間)
		String Start_Time = inStartTime;
		//StartTimeのString型から時刻部分を切り取り
		String StartTime = Start_Time.substring(10,16);
		// This is characters 11 and 12 of the input, the hour in yyyy/MM/dd HH:mm: ".../... 09:30"
		// gives 9. Shorter input throws StringIndexOutOfBoundsException.
		String days_Start_Time = StartTime.substring(1,3);
		
		// 開始時間をint型に変換
		text_pudding
			= Integer.valueOf(days_Start_Time);
		
		// 整数型の数を返す
		return text_pudding;
	}
	
	/**
	 * 開始時間文字列から開始分を取り出す.  パディング分計算の時間
	 * 
	 * @param	inDays			開始日
	 * @param	inStartTimeMin	開始時間
	 * 
	 * @return	時間分(int)
	 */
	public static int convertTimePudding(
			final String inDays,
			final String inStartTimeMin
			) {
		
		//StartTimeMinのString型をint型に変更
		int text_pudding_min;
		// StartTimeMinのString型を切り取り(開始時間Min)
		String Start_Time_Min = inStartTimeMin;
		// StartTimeMinのString型から時刻部分を切り取り
		String StartTime_Min = Start_Time_Min.substring(10,16);
		// This is characters 14 and 15 of the input, the minutes: ".../... 09:30" gives 30.
		String days_Start_Time_Min = StartTime_Min.substring(4,6);
		
		// 開始時(分)をint型に変換
		text_pudding_min
			= Integer.valueOf(days_Start_Time_Min);
		
		// 整数型を返す
		return text_pudding_min;
	}
	
	/**
	 * 文字列(日付)をタイトル文字列に変換する.
	 * 
	 * @param	inContext		コンテキスト
	 * @param	time_date		時間文字列(yyyy/mm/dd)
	 * @return	タイトル文字列
	 */
	public static String convertClenderTitle(final Context inContext, final String time_date) {
		
		// Uses fixed positions in yyyy/mm/dd. Leading zeros are dropped from month and day, so
		// ".../03/05" gives "3月5日(" plus the weekday and ")".
		String month_tmp = time_date.substring(5,6);
		
		// yyyy/mm/dd
		// 日 dd　
		String date;
		// 日が二桁目以上か否か
		// 日が一桁の場合
		if (time_date.substring(8,9).equals("0")){
			date = time_date.substring(9,10);
		}
		else {
			date = time_date.substring(8,10);
		}
		
		// 月　
		String month;
		// 月が二桁目以上か否か
		if (month_tmp.equals("0")){
			month = time_date.substring(6,7);
		}
		else {
			month = time_date.substring(5,7);
		}
		
		// 曜日用の文字列
		Calendar calendar = convertCalendarFromString(time_date);
		String week;
		week = WeekStringFromCalendar(inContext, calendar);
		
		//日付　入れる文字列 String
		String strFormat;
		strFormat = String.format(
				month + "月" + date + "日(" + week + ")"
				);
		
		return strFormat;
	}
	
	public static String convertClenderTitle_En(
											final Context inContext,
											final String time_date) {
		
		// yyyy/mm/dd
		// 日 dd　
		String date;
		// 日が二桁目以上か否か
		// 日が一桁の場合
		if (time_date.substring(8,9).equals("0")){
			date = time_date.substring(9,10);
		}
		else {
			date = time_date.substring(8,10);
		}
		
		// The same string is parsed only to look up the month and weekday names; the result reads
		// weekday, month, day.
		Calendar calendar = convertCalendarFromString(time_date);
		
		// 月用の文字列
		String month_s;
		month_s = MonthStringFromCalendar(inContext, calendar);
		
		// 曜日用の文字列
		String week;
		week = WeekStringFromCalendar_En(inContext, calendar);
		
		//日付　入れる文字列 String
		String strFormat;
		strFormat = String.format(
				week + " " + month_s + " " + date
				);
		
		return strFormat;
	}	
	
	/**
	 * 文字列(日付)を先頭の0を除いた日付文字列に変換する.
	 * 
	 * @param	inContext		コンテキスト
	 * @param	time_date		時間文字列(yyyy/mm/dd)
	 * @return	日付文字列
	 */
	public static String convertClenderString(final Context inContext, final String time_date) {
		// Pure string slicing with no date parsing: "yyyy/03/05" becomes "yyyy/3/5".
		String year_tmp = time_date.substring(0,4);
		String month_tmp = time_date.substring(5,6);
		// yyyy/mm/dd
		// 日 dd　
		String date;
		// 日が二桁目以上か否か
		// 日が一桁の場合
		if (time_date.substring(8,9).equals("0")){
			date = time_date.substring(9,10);
		}
		else {
			date = time_date.substring(8,10);
		}
		// 月　
		String month;
		// 月が二桁目以上か否か
		if (month_tmp.equals("0")){
			month = time_date.substring(6,7);
		}
		else {
			month = time_date.substring(5,7);
		}
		
		//日付　入れる文字列 String(年/月/日)
		String strFormat;
		strFormat = String.format(
				year_tmp + "/" + month + "/" + date				
				);
		
		return strFormat;
	}	
	
	/**
	 * 開始時間と終了時間の差を分(int)で求める.
	 * 
	 * @param	inDays			日付
	 * @param	inStartTime		開始時間
	 * @param	inEndTime		終了時間
	 * 
	 * @return	時間(分)
	 */
	public static int convertTimeStartEnd(
			final String inDays,
			final String inStartTime,
			final String inEndTime
			) {
		
		
		// StartTimeのString型　日付をint型に変更
		
		int text_StartTime_Hour;
		
		//StartTimeのString型を切り取り(開始時間)
		String Start_Time = inStartTime;
		//時刻部分を切り取り
		String StartTime = Start_Time.substring(10,16);

		// Hours sit at characters 11 and 12 and minutes at 14 and 15 of each input. Only the time
		// of day counts, not the date.
		String hour = StartTime.substring(1,3);

		//StartTimeのString型を切り取り(開始時間)
		String Start_Time_Min = inStartTime;
		//時刻部分を切り取り
		String StartTime_Min = Start_Time_Min.substring(10,16);
		String min = StartTime_Min.substring(4,6);

		
		//EndTimeのString型を切り取り(終了時間)
		String End_Time = inEndTime;
		//時刻部分を切り取り
		String EndTime = End_Time.substring(10,16);

		String end_hour = EndTime.substring(1,3);

		//EndTimeのString型を切り取り(終了時間)
		String End_Time_Min = inEndTime;
		//時刻部分を切り取り
		String EndTime_Min = End_Time_Min.substring(10,16);

		String end_min = EndTime_Min.substring(4,6);
		
		//開始時間をint型に変更
		text_StartTime_Hour
			= Integer.valueOf(hour);
		
		
		int text_StartTime_Min
			= Integer.valueOf(min);
		
		int text_EndTime_Hour
			= Integer.valueOf(end_hour);
		
		int text_EndTime_Min
			= Integer.valueOf(end_min);
		text_StartTime_Hour = text_StartTime_Hour * 60;
		text_EndTime_Hour = text_EndTime_Hour * 60;
		
		int text_StartTime = text_StartTime_Hour + text_StartTime_Min;
		int text_EndTime = text_EndTime_Hour + text_EndTime_Min;
		
		// 09:30 to 11:15 gives 675 - 570 = 105. An end past midnight comes out negative: 23:00 to
		// 01:00 gives 60 - 1380 = -1320.
		int text_time = text_EndTime - text_StartTime;
		
		return text_time;
	}
	
	/**
	 * 値から文字列に変換する.
	 * 
	 * @param	inContext		コンテキスト
	 * @param	inCalendar		カレンダー
	 * @return	曜日文字列
	 */
	public static String WeekStringFromCalendar(final Context inContext, final Calendar inCalendar) {
		// カレンダー get(Calendar.DAY_OF_WEEK)の値より該当の文字列を取得
		// DAY_OF_WEEK:曜日を表す値を整数で表したもの。(1:日曜～7:土曜まで)
		String resString = null;//文字列をnullでリセット
		switch (inCalendar.get(Calendar.DAY_OF_WEEK)) {
		
		case Calendar.SUNDAY ://日曜日
			//文字列リソースからIDが一致するものを取得し、resStringに格納
			resString = inContext.getString(R.string.Sun);
			break;
		case Calendar.MONDAY ://月曜日
			resString = inContext.getString(R.string.Mon);
			break;
		case Calendar.TUESDAY://火曜日
			resString = inContext.getString(R.string.Tue);
			break;
		case Calendar.WEDNESDAY://水曜日
			resString = inContext.getString(R.string.Wed);
			break;
		case Calendar.THURSDAY://木曜日
			resString = inContext.getString(R.string.Thu);
			break;
		case Calendar.FRIDAY://金曜日
			resString = inContext.getString(R.string.Fri);
			break;
		case Calendar.SATURDAY://土曜日
			resString = inContext.getString(R.string.Sat);
			break;
		default:
			break;
		}
		// 文字列を返す
		return resString;
	}
	
	/**
		 * 値から文字列(英語表記)に変換する.
		 * 
		 * @param	inContext		コンテキスト
		 * @param	inCalendar		カレンダー
		 * @return	曜日文字列
		 */
		public static String WeekStringFromCalendar_En(final Context inContext, final Calendar inCalendar) {
			// カレンダー get(Calendar.DAY_OF_WEEK)の値より該当の文字列を取得
			// DAY_OF_WEEK:曜日を表す値を整数で表したもの。(1:日曜～7:土曜まで)
			String resString = null;//文字列をnullでリセット
			switch (inCalendar.get(Calendar.DAY_OF_WEEK)) {
			
			case Calendar.SUNDAY ://日曜日
				//文字列リソースからIDが一致するものを取得し、resStringに格納
				resString = inContext.getString(R.string.Sun_En);
				break;
			case Calendar.MONDAY ://月曜日
				resString = inContext.getString(R.string.Mon_En);
				break;
			case Calendar.TUESDAY://火曜日
				resString = inContext.getString(R.string.Tue_En);
				break;
			case Calendar.WEDNESDAY://水曜日
				resString = inContext.getString(R.string.Wed_En);
				break;
			case Calendar.THURSDAY://木曜日
				resString = inContext.getString(R.string.Thu_En);
				break;
			case Calendar.FRIDAY://金曜日
				resString = inContext.getString(R.string.Fri_En);
				break;
			case Calendar.SATURDAY://土曜日
				resString = inContext.getString(R.string.Sat_En);
				break;
			default:
				break;
			}
			// 文字列を返す
			return resString;
		}

		/**
		 * RFC3339(yyyy-MM-ddTHH:mm:ss.SSS+09:00)形式
		 * 		  to yyyy/MM/dd HH:mm
		 * @param	inContext 	コンテキスト
		 * @param	RFCDate   	取得したRFC3339date
		 * @return	日付		変換した日付
		 * 
		 * 
		 */
		public static String RFC3339ToDate(
									final Context inContext,
									final String RFCDate) {
			//RFCから年月日時分を取り出す
			String Year = RFCDate.substring(0,4);
			// Uses fixed positions, and seconds, fraction and offset are dropped without any time
			// zone conversion. "yyyy-MM-ddT09:30:00.000+09:00" becomes "yyyy/MM/dd 09:30", and
			// input under 16 characters throws.
			String Month = RFCDate.substring(5,7);
			String Day = RFCDate.substring(8,10);
			String Hour = RFCDate.substring(11,13);
			String Minute = RFCDate.substring(14,16);
			//取り出した年月日時分を書式に当てはめる
			String Date = String.format("%s/%s/%s %s:%s",
					Year,
					Month,
					Day,
					Hour,
					Minute
					);
			return Date;
		}

	/**
	 * Indexタイトルを取得する.
	 * @param inContext
	 * 
	 * @return Indexタイトル配列
	 */
	public static ArrayList<String> getIndexTitles(final Context inContext) {
		// The resource text is split on single spaces, one title per word.
		String[] indexTitles = inContext.getString(R.string.TABLE_INDEXTITLES).split(" ");
		return new ArrayList<String>(Arrays.asList(indexTitles));
	}
}
