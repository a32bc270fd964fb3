/*
 * Handles an alarm broadcast by showing the event it carries. It reads the "Title" and "Date"
 * extras and briefly wakes the screen with a wake lock. It vibrates and plays a default sound,
 * then posts one notification whose tap opens a schedule screen with that date. The wake lock sits
 * in a static field, so the static release() can let go of a lock that is still held.
 */
package jp.co.draderel.jbcs22;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;

import jp.co.telvivio.android.debug.DebugLog;

@SuppressLint("Wakelock")
public class AlarmReceiver extends BroadcastReceiver {
	 /**
	  * Static fields are shared by every receiver instance; each onReceive overwrites them, and
	  * release() reads the wake lock from here.
	  */
	 private static Notification notification;
	 private static NotificationManager mNotificationManager ;
	 private static PowerManager.WakeLock wakelock ;
	 Ringtone mRingtone ;

	  @Override
	    public void onReceive(Context context, Intent intent) {

		  // getStringExtra returns null when an extra is absent, so either value may be null here.
		  // The title becomes the notification text and the date is forwarded to the schedule
		  // screen.
		  String TitleGet = intent.getStringExtra("Title");
		  String DateGet = intent.getStringExtra("Date");
		  DebugLog.v(TitleGet);
		  DebugLog.v(DateGet);
		  
		  //======== アラーム音を鳴らし、スクリーンをライトさせる時に使用的な内容　START =====================
		  PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		  // SCREEN_DIM together with ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is
		  // taken. ON_AFTER_RELEASE keeps it lit for a short time after the release at the end of
		  // onReceive.
		  wakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK |  
	                PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "disableLock");  
		  wakelock.acquire ();
		  //======== アラーム音を鳴らし、スクリーンをライトさせる時に使用的な内容　END   =====================

		  mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		  notification = new Notification(R.drawable.icon, context.getString(R.string.app_name),
				                System.currentTimeMillis());
		  
		  // Clears this app's earlier notifications so that only the one built below is shown.
		  mNotificationManager.cancelAll();
		  
		  
		  Intent newIntent;
		  
		  // A boolean resource fixes which schedule activity the notification opens: MySchedule
		  // when true, MySchedule_back otherwise.
		  if(context.getResources().getBoolean(R.bool.myscadule_flag)){
			  newIntent = new Intent(context,MySchedule.class);
					
			  }
		  else{  
			  newIntent = new Intent(context,MySchedule_back.class);
					
			}
		  newIntent.putExtra("Date", DateGet);
		  // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		  // extras. The Date of the most recent alarm is therefore the one delivered.
		  PendingIntent contentIntent = PendingIntent.getActivity(context, 0, newIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		  notification.setLatestEventInfo(context.getApplicationContext(), context.getString(R.string.app_name), TitleGet, contentIntent);

		  Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		  // Vibrates for 2000 ms.
		  vibrator.vibrate(2000);
		  

		  // Tries the default notification sound first, then the alarm sound, then the ringtone,
		  // taking the first that is set.
		  Uri alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		  
		  if (alarmUri == null) {
		      alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		      if (alarmUri == null) {
		    	  alarmUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
		   }
		}
		  mRingtone = RingtoneManager.getRingtone(context,alarmUri);
		  // No sound can be had (no default set, or none playable): the notification still goes out.
		  if (mRingtone != null) mRingtone.play();
		  mNotificationManager.cancelAll();
		  // The id is R.string.app_name, so each new alarm replaces the previous notification
		  // instead of stacking.
		  mNotificationManager.notify(R.string.app_name, notification);
		  
		  // Targets id 0, which differs from the id used just above, so the notification just
		  // posted stays visible.
		  mNotificationManager.cancel(0);
		  wakelock.release ();
	  		   
	    }
	  
	  
	  /**
	   * Static, so it can be called without a receiver instance; it acts on the lock stored by the
	   * last onReceive.
	   */
	  public static void release(){
	        // Does nothing unless a lock from onReceive is still held.
	        if (wakelock != null && wakelock.isHeld()) wakelock.release();
	    }
	  
	  /**
	   * Same notification → alarm → ringtone fallback chain as in onReceive; returns null when
	   * none of the three defaults is set.
	   */
	  private Uri getAlarmUri() {  
		    Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);  
		    if (alert == null) {  
		        alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);  
		        if (alert == null) {  
		            alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);  
		        }  
		    }  
		    return alert;  
		}  
}
