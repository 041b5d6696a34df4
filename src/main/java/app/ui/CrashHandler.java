/*
 * Catches any uncaught exception and builds a text report from its stack trace plus device and
 * firmware fields from Build. It passes the report to the AnA activity in the "error" extra, then
 * finishes the current activity and ends the process.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.mibelor.vishwakarmaaartiandchalisa.AnA;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public final Activity activity;

	public CrashHandler(Activity activity) {
		this.activity = activity;
	}
	@Override
	public void uncaughtException(Thread thread, Throwable exception) {

		// The stack trace is printed into a StringWriter so it can be joined into the report as
		// plain text.
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		String causeOfError = stackTrace.toString();

		String brand =  Build.BRAND;
		String device =  Build.DEVICE;
		String model =  Build.MODEL;
		String id =  Build.ID;
		String product =  Build.PRODUCT;

		String firmwareVersionSdk =  Build.VERSION.SDK;
		String firmwareVersionRel =  Build.VERSION.RELEASE;
		String firmwareVersionInc =  Build.VERSION.INCREMENTAL;

		String deviceSpecs = "************ CAUSE OF ERROR ************\n\n";
		deviceSpecs += causeOfError +"\n";
		deviceSpecs += "************ DEVICE INFORMATION ***********\n";
		deviceSpecs += "Brand: "+brand+"\n";
		deviceSpecs += "Device: "+device+"\n";
		deviceSpecs += "Model: "+model+"\n";
		deviceSpecs += "Id: "+id+"\n";
		deviceSpecs += "Product: "+product+"\n";
		deviceSpecs += "\n************ FIRMWARE ************\n";
		deviceSpecs += "SDK: "+firmwareVersionSdk+"\n";
		deviceSpecs += "Release: "+firmwareVersionRel+"\n";
		deviceSpecs += "Incremental: "+firmwareVersionInc+"\n";

		// The new activity is started and this one is finished before the kill and exit below,
		// because nothing after those calls runs.
		final Intent intent = new Intent(activity, AnA.class);

		intent.putExtra("error", deviceSpecs);
		activity.startActivity(intent);
		activity.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
	}
}
