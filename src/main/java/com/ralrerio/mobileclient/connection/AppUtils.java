/*
 * Static helpers: reading the app version, mapping menu positions and state codes to values in
 * string-array resources, literal string replace and split, and creating an XmlPullParser over a
 * string. ServerCommandHandler uses splitString and createXmlParser to decode server data, and
 * MainFragment uses getStateLabel.
 */
package com.ralrerio.mobileclient.connection;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralrerio.mobileclient.R;

import java.io.StringReader;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppUtils {

	public static String getVersionName (Activity activity) {
		
		PackageInfo pInfo = null;
		try {
			pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = pInfo.versionName;
		
		return version;
	}
	
	/**
	 * position indexes state_change_values directly; a position outside the array throws
	 * ArrayIndexOutOfBoundsException. The two methods below work the same way on their own arrays.
	 */
	public static String getStateValue (Context context, int position) {
		
		String[] values = context.getResources().getStringArray(R.array.state_change_values);
		
		return values[position];
	}
	
	public static String getCallValue (Context context, int position) {
		
		String[] values = context.getResources().getStringArray(R.array.calls_values);
		
		return values[position];
	}
	
	public static String getCallTimeValue (Context context, int position) {
		
		String[] values = context.getResources().getStringArray(R.array.calls_time_values);
		
		return values[position];
	}
	
	/**
	 * state_values and state_items are parallel arrays matched by index. If state_values is
	 * {"1","2"} and state is "2", the label at index 1 is returned; no match returns "Unknown".
	 */
	public static String getStateLabel(Context context, String state) {
		int position = 0;
		String[] labels = context.getResources().getStringArray(R.array.state_items);
		String[] values = context.getResources().getStringArray(R.array.state_values);
		
		for (String value : values) {
			if (value.equals(state)) {
				return  labels[position];
			}
			position ++;
		}
		
		return "Unknown";
	}
	
	public static String nullToEmpty (String str) {
		return str == null ? "" : str;
	}
	
	/**
	 * Literal, not regex, replacement: replaceAll("a$b$c", "$", "-") gives "a-b-c". Null or empty
	 * content gives "".
	 */
	public static String replaceAll(String content, String split, String replace) {
		if (TextUtils.isEmpty(content))
			return "";
		
		StringBuffer contentBuf = new StringBuffer();  
		int index = content.indexOf(split);  
		int subIndex = 0;  
		int len = split.length();  
		while (index != -1) {  
		    contentBuf.append(content.substring(subIndex, index))
		    		  .append(replace);  
		    subIndex = index + len;  
		    index = content.indexOf(split, subIndex);  
		} 	  
		return contentBuf.append(content.substring(subIndex, content.length())).toString(); 
		
	}
	
	/**
	 * Splits on a literal delimiter. With "$", "OK$" gives ["OK"] because a trailing empty piece
	 * is dropped, while "a$$b" gives ["a", "", "b"]. Text without the delimiter gives a
	 * one-element array, and null gives null.
	 */
	public static String[] splitString (String str, String delimiter) {
		String[] results = null;
		if (str != null) {
			int len = str.length();  
			Vector<String> vect = new Vector<String>();  
			  
			if (str.indexOf(delimiter) != -1) {  
			    int state = 0;  
			    for (int i = 0; i < len; i++) {  
			        if (i + delimiter.length() <= len && str.substring(i, i + delimiter.length()).equals(delimiter)) {  
			            vect.addElement(str.substring(state, i));  
			            state = i + delimiter.length();  
			        }  
			    }  
			    if (!str.endsWith(delimiter)) {
			       vect.addElement(str.substring(state, len));
			    } 
			} else {
			    vect.addElement(str);  
			}  
			results = new String[vect.size()];  
			for (int i = 0; i < vect.size(); i++) {  
			    results[i] = vect.elementAt(i).toString();  
			}  
		}
		
		return results;  
	}
	
	/**
	 * Returns null for null or empty input, and the parsers in ServerCommandHandler check for that
	 * before reading events.
	 */
	public static XmlPullParser createXmlParser (String xml) throws XmlPullParserException {
		if (TextUtils.isEmpty(xml))
			return null;
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);

		XmlPullParser xpp = factory.newPullParser();
		xpp.setInput(new StringReader(xml));
		return xpp;
	}
  
}
