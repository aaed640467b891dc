package com.fenrelor.intamac;

import android.app.Activity;

import com.jaldevia.model.FactoryClass;

/**
 * Logs an uncaught exception to the crash log, then hands it to the handler that was in place
 * before, which ends the app as usual.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final Activity mActivity;
	private final Thread.UncaughtExceptionHandler mDefaultHandler;

	public ExceptionHandler(Activity activity) {
		mActivity = activity;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Each screen installs a new one; keeping the first handler stops them chaining up.
		if (current instanceof ExceptionHandler) {
			mDefaultHandler = ((ExceptionHandler) current).mDefaultHandler;
		} else {
			mDefaultHandler = current;
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		FactoryClass.logExceptioninCrashlytics(mActivity,
				ex instanceof Exception ? (Exception) ex : new Exception(ex));
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
