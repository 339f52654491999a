package com.tordalin.StickerApp;

import android.content.Context;
import android.content.Intent;

/**
 * Runnable to start an activity when running a runnable
 */
public final class StartActivityRunnable implements Runnable {

	private final Context context;

	private final Intent intent;

	/**
	 * Constructor with the context and the intent
	 */
	public StartActivityRunnable(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

	@Override
	public void run() {
		// Runs on whichever thread calls run. A context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK on the intent.
		context.startActivity(intent);
	}
}
