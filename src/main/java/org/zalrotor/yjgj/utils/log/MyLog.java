/*
 * Static logging wrappers over android.util.Log. Every method checks OPENLOG first, and because it
 * is false every call does nothing. As a static final boolean constant, it also lets the compiler
 * drop the guarded code. The overloads that take no tag log under "support".
 */
package org.zalrotor.yjgj.utils.log;

import android.util.Log;

public class MyLog {
	public static final boolean OPENLOG = false;
	public static void d(String msg){
		if(OPENLOG){Log.d("support", msg);}
	}
	/**
	 * debug, error and the two-argument, int and checkIn d overloads write at error level through
	 * Log.e, not Log.d.
	 */
	public static void debug(String tag, String msg){
		if(OPENLOG){Log.e(tag, msg);}
	}
	public static void error(String tag, String msg){
		if(OPENLOG){Log.e(tag, msg);}
	}
	public static void e(String msg){
		if(OPENLOG){Log.e("support", msg);}
	}
	public static void i(String msg){
		if(OPENLOG){Log.i("support", msg);}
	}
	public static void w(String msg){
		if(OPENLOG){Log.w("support", msg);}
	}
	public static void v(String tag,String msg){
		if(OPENLOG){Log.v(tag, msg);}
	}
	public static void d(String tag,String msg){
		if(OPENLOG){Log.e(tag, msg);}
	}
	public static void i(String tag,String msg){
		if(OPENLOG){Log.i(tag, msg);}
	}	
	public static void e(String tag,String msg){
		if(OPENLOG){Log.e(tag, msg);}
	}		
	public static void w(String tag,String msg){
		if(OPENLOG){Log.w(tag, msg);}
	}
	/**
	 * The int is converted to text before logging, so 42 logs as "42", at error level.
	 */
	public static void d(String tag,int value){
		if(OPENLOG){Log.e(tag,value+"");}
	}
	/**
	 * Prints the exception's stack trace to standard error before logging msg; the exception
	 * itself is not passed to Log.
	 */
	public static void e(String tag,String msg,Exception e){
		if(OPENLOG){e.printStackTrace();Log.e(tag, msg);}
	}
	/**
	 * Logs only when OPENLOG and checkIn are both true.
	 */
	public static void d(String tag, String msg, boolean checkIn) {
		if(OPENLOG){if (checkIn) {
			Log.e(tag, msg);
		}}
	}
	
	/**
	 * Only prints the stack trace; nothing is written to Log.
	 */
	public static void d(Exception e) {
		if (OPENLOG){
			e.printStackTrace();
		}
		
	}
	
	public static void w(Throwable e) {
		if(OPENLOG){
			e.printStackTrace();
		}
		
	}
}
