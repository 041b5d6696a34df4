/*
 * Formats milliseconds as mm:ss, or as h:mm:ss once there is at least one full hour; hours are not
 * padded. E.g. 3,725,000 ms gives 1:02:05.
 */
package app.ui;

public class TimeFormatter {

	public String format(long time) {

		// hours, minutes and seconds
		long totalSecs = time / 1000;
		int hours = (int) (time / (1000 * 60 * 60));
		int minutes = (int) (totalSecs % 3600) / 60;
		int seconds = (int) (totalSecs % 3600) % 60;

		String strHours = "", strMinutes = "", strSeconds = "";
		if (hours > 0) strHours = hours + ":";

		if (seconds < 10) strSeconds = "0" + seconds;
		else strSeconds = "" + seconds;

		if (minutes < 10) strMinutes = "0" + minutes;
		else strMinutes = "" + minutes; 

		return strHours + strMinutes + ":" + strSeconds;
	}
}
