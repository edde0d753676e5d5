/*
 * Installs a CrashReportHandler as the default uncaught-exception handler for every thread when
 * the process starts.
 */
package com.galvozo.axis_europa_194x;

import android.app.Application;

import unnamed.CrashReportHandler;

public class _AXIS_EUROPA_194x extends Application
{
	@Override
	public final void onCreate()
	{
		super.onCreate();
		Thread.setDefaultUncaughtExceptionHandler( new CrashReportHandler(this) );
	}
};
