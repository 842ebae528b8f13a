package com.melnolix.wllinked.keeplive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenStateMonitor {

	private Context context;
	private ScreenReceiver screenReceiver;
	private ScreenListener listener;
	
	public ScreenStateMonitor(Context context){
		// Uses the application context, so the registration does not hold an activity.
		this.context = context.getApplicationContext();
		this.screenReceiver=new ScreenReceiver();
	}
	
	/**
	 * Set the listener before registering, because the receiver calls it without a null check.
	 */
	public void startMonitoring(ScreenListener listener){
		this.listener = listener;
		registerScreenReceiver();
	}
	
	private void registerScreenReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		this.context.registerReceiver(screenReceiver, filter);
	}
	
	/**
	 * Call only after startMonitoring. Unregistering a receiver that is not registered throws
	 * IllegalArgumentException.
	 */
	public void stopMonitoring(){
		this.context.unregisterReceiver(screenReceiver);
	}
	
	private class ScreenReceiver extends BroadcastReceiver{

		private String lastAction=null; 
		
		@Override
		public void onReceive(Context context, Intent intent) {
			lastAction=intent.getAction();
			// Only the screen on and off actions reach here, because the filter registers just
			// those two.
			if(Intent.ACTION_SCREEN_ON.equals(lastAction)){
				listener.onScreenOn();
			}else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)){
				//屏幕熄灭
				listener.onScreenOff();
			}
		}
		
	}

	public interface ScreenListener{
		void onScreenOn();
		void onScreenOff();
	}
	
}
