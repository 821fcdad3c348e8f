/*
 * Time helpers. The constructor stores a millisecond span, which DateZhuanHuan() splits into
 * hours, minutes and seconds and renders as text. GetTime and afterTime shift an HH:mm:ss string
 * ten minutes back or five minutes forward by editing the minute field by hand. They borrow or
 * carry an hour as needed, then normalise the text through SimpleDateFormat. The three fields
 * after space are overwritten on each DateZhuanHuan() call.
 */
package com.example.pinchuzudesign2.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateZhuanHuan {
	long space;
	long Zhour; // 将时间差的单位转化为时
	long Zminute; // 将时间差的单位转化为分
	long Zsecond; // 将时间差的单位转化为秒

	public DateZhuanHuan(long time) {
		this.space = time;
	}

	public String DateZhuanHuan() {
		// Example: a span of 3,725,000 ms gives 1 hour, leaving 125,000 ms; that gives 2 minutes,
		// leaving 5,000 ms, which gives 5 seconds.
		Zhour = space / (1000 * 60 * 60); // 将时间差的单位转化为时
		Zminute = (space - (Zhour * 60 * 60 * 1000)) / (1000 * 60); // 将时间差的单位转化为分
		Zsecond = (space - (Zhour * 60 * 60 * 1000) - (Zminute * 60 * 1000)) / 1000; // 将时间差的单位转化为秒
		if (Zsecond >= 60) {
			Zsecond %= 60;
			Zminute += (Zsecond / 60);
		}
		if (Zminute >= 60) {
			Zminute %= 60;
			Zhour += (Zminute / 60);
		}
		String Shour;
		String Sminute;
		String Ssecond;

		if (Zhour < 10) {
			Shour = "0" + String.valueOf(Zhour);
		} else {
			Shour = String.valueOf(Zhour);
		}
		if (Zminute < 10) {
			Sminute = "0" + String.valueOf(Zminute);
		} else {
			Sminute = String.valueOf(Zminute);
		}
		if (Zsecond < 10) {
			Ssecond = "0" + String.valueOf(Zsecond);
		} else {
			Ssecond = String.valueOf(Zsecond);
		}
		// The raw numbers are joined, so values under 10 have no leading zero: the example above
		// returns 1时2分5秒.
		return Zhour + "时" + Zminute + "分" + Zsecond + "秒";
	}

	//10分钟前
	public String GetTime(String time) {
		String beforTime = "";
		// The input needs at least three colon-separated parts with integer hour and minute
		// fields, or this throws. A minute of 10 or more is reduced in place, so 14:25:30 becomes
		// 14:15:30.
		if (Integer.parseInt(time.split(":")[1]) >= 10) {

			System.out.println(Integer.parseInt(time.split(":")[1]));
			System.out.println((Integer.parseInt(time.split(":")[1]) - 10) + "---------------------");
			beforTime = time.split(":")[0] + ":" + (Integer.parseInt(time.split(":")[1]) - 10) + ":"
					+ time.split(":")[2];

			// The parse and format round trip restores two-digit fields, turning 14:5:30 into
			// 14:05:30. If parsing fails, the stack trace is printed and the unpadded text is
			// returned.
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			try {
				beforTime = formatter.format(formatter.parse(beforTime));

			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else if (Integer.parseInt(time.split(":")[1]) < 10) {
			// Hour 1 borrows into 24, so 01:05:00 becomes 24:55:00. SimpleDateFormat is lenient by
			// default and rolls that over to 00:55:00.
			if (Integer.parseInt(time.split(":")[0]) == 1) {
				beforTime = "24:" + (Integer.parseInt(time.split(":")[1]) + 60 - 10) + ":" + time.split(":")[2];
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
				try {
					beforTime = formatter.format(formatter.parse(beforTime));

				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else if (Integer.parseInt(time.split(":")[0]) == 0) {
				// Hour 0 wraps to the previous day's 23, so 00:05:00 becomes 23:55:00.
				beforTime = "23:" + (Integer.parseInt(time.split(":")[1]) + 60 - 10) + ":" + time.split(":")[2];
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
				try {
					beforTime = formatter.format(formatter.parse(beforTime));

				} catch (ParseException e) {
					e.printStackTrace();
				}
			} else {
				// Any other hour drops by one, so 09:03:00 becomes 8:53:00 and formats as
				// 08:53:00.
				beforTime = (Integer.parseInt(time.split(":")[0]) - 1) + ":"
						+ (Integer.parseInt(time.split(":")[1]) + 60 - 10) + ":" + time.split(":")[2];
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
				try {
					beforTime = formatter.format(formatter.parse(beforTime));

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}

		return beforTime;

	}

	//5分钟后
	public String afterTime(String time) {
		String Atime = "";

		// A minute below 55 just adds 5, so 10:20:00 becomes 10:25:00; the seconds part is always
		// copied unchanged.
		if (Integer.parseInt(time.split(":")[1]) < 55) {
			Atime = time.split(":")[0] + ":" + (Integer.parseInt(time.split(":")[1]) + 5) + ":"
					+ time.split(":")[2];
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			try {
				Atime = formatter.format(formatter.parse(Atime));

			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else if (Integer.parseInt(time.split(":")[0]) == 24) {
			// With hour 24, 24:58:00 becomes 1:3:00, which formats as 01:03:00.
			Atime = 1 + ":" + (Integer.parseInt(time.split(":")[1]) - 60 + 5) + ":" + time.split(":")[2];
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			try {
				Atime = formatter.format(formatter.parse(Atime));

			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			// Otherwise an hour is carried, so 10:57:00 becomes 11:02:00. From 23:57:00 the text
			// is 24:2:00, which lenient parsing rolls to 00:02:00.
			Atime = (Integer.parseInt(time.split(":")[0]) + 1) + ":"
					+ (Integer.parseInt(time.split(":")[1]) - 60 + 5) + ":" + time.split(":")[2];
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
			try {
				Atime = formatter.format(formatter.parse(Atime));

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return Atime;

	}
}
