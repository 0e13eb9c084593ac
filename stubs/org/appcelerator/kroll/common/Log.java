// Stand-in for the Titanium runtime's Log: writes the tag, the message and the error to standard error.
package org.appcelerator.kroll.common;

public class Log
{
    public static void e(String tag, String msg, Throwable t)
    {
        System.err.println(tag + ": " + msg);
        t.printStackTrace();
    }
}
