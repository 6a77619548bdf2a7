package com.pritazo;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class Log {
    public static final boolean ENABLED = true;
    static String logFile = null;
    static String errorLogFile = null;
    static int level = Log.LEVEL_ALL;

    /**
     * LEVEL_ALL covers only bits 0x01 and 0x02. For example, LEVEL_NET (0x04) & 0x03 is 0, so net
     * messages are dropped at the default level.
     */
    public static final int LEVEL_ALL = 0x03 ;
    public static final int LEVEL_ERROR = 0x01 ;
    /**
     * LEVEL_WARN shares bit 0x01 with LEVEL_ERROR, so logAtLevel cannot enable one without the
     * other.
     */
    public static final int LEVEL_WARN = 0x01 ;
    public static final int LEVEL_TRACE = 0x02 ;
    public static final int LEVEL_NET = 0x04 ;
    public static final int LEVEL_PAINT = 0x08 ;
    public static final int LEVEL_EVENT = 0x10 ;
    public static final int LEVEL_LAYOUT = 0x20 ;
    public static final int LEVEL_THREAD = 0x40 ;
    public static final int LEVEL_MEMORY = 0x100 ;
    public static final int LEVEL_TIMING = 0x1000 ;


    public static void setLevel(int theLevel) {

        try {
            level = theLevel;

            if (logFile != null) {
                File f = new File(logFile);

                if (f.exists()) {
                }
                // The file is truncated rather than appended, so each setLevel call restarts the
                // log with this header.
                PrintWriter pw = new PrintWriter(
                new FileOutputStream(logFile, false));

                pw.println(" ******** Program started ********");
                pw.close();
            }

            if (errorLogFile != null) {
                File f = new File(errorLogFile);

                if (f.exists()) {
                }

                // Truncates the error log to empty.
                PrintWriter pw = new PrintWriter(
                new FileOutputStream(errorLogFile, false));

                pw.print("");
                pw.close();
            }

        } catch (SecurityException ex) {

            // A SecurityException is reported. An IOException is ignored.
            logException(ex);

        } catch (IOException iex) {
        }
    }

    public static void logAtLevel(int atLevel, String message) {
        if ((level & atLevel) != 0) {
            log(message);
        }
    }

    public static void log(String message) {
        try {
            System.out.println(message);

            if (logFile != null) {
                // Reopens the file in append mode for every message, so nothing is held open
                // between calls.
                PrintWriter pw = new PrintWriter(
                new FileOutputStream(logFile, true));

                pw.println(message);
                pw.close();
            }
        } catch (IOException iex) {
            System.out.println("Exception = " + iex + "\n" + iex.getMessage());
        }
    }

    public static String describe(Component c) {
        String result;

        // A null component gives "Window: null" with no parent part.
        result = "Window: " + c;

        if (c != null) {
            result += " Parent: " + c.getParent();

            if (c.isShowing()) {
                result += " Showing";
            }
        }

        return (result);
    }

    public static void logException(Throwable e) {
        try {
            System.out.println("" + e + " " + e.getMessage());
            e.printStackTrace(System.out);

            if (errorLogFile != null) {
                PrintWriter pw = new PrintWriter(
                new FileOutputStream(errorLogFile, true));

                pw.println("Exception");
                e.printStackTrace(pw);
                pw.println(e.getMessage());
                pw.close();
            }

        } catch (IOException iex) {
            System.out.println("Exception = " + iex + "\n" + iex.getMessage());
        }
    }

}
