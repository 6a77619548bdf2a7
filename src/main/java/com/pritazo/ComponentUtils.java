package com.pritazo;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

/**
 * Static helpers for walking AWT parent chains and moving points between the coordinate spaces of
 * different components.
 */
public class ComponentUtils
{

    /**
     * Returns the topmost ancestor, or the component itself if it has no parent. Returns null for
     * null input, or when that top is not a Container.
     */
    static  Container getRootContainer(Component component)
    {
        while(component != null) {
            Component component1 = component.getParent();
            if(component1 == null)
            {
                if(component instanceof Container)
                    return (Container)component;
                else
                    return null;
            } else
            {
                component = component1;
            }
        }
        return null;
    }

    /**
     * The search starts at the parent, so a Window passed in is never returned as its own result.
     * Returns null if no ancestor is a Window. The component must not be null.
     */
    private static Window getParentWindow(Component component)
    {
        Component component1 = component.getParent();
        do
        {
            if(component1 == null)
                break;
            if(component1 instanceof Window)
                return (Window)component1;
            component1 = component1.getParent();
        } while(true);
        return null;
    }

    /**
     * Adds each ancestor's offset until it reaches a Window, an Applet or a parentless component,
     * giving screen coordinates in the first two cases. Example: (5,5) in a button at (10,20)
     * inside a frame at (100,200) gives (115,225).
     */
    public static void addLocationOffset(Point point, Component component)
    {
        do
        {
            int i;
            int j;
            // An applet's bounds are relative to its browser host, so its on-screen location is
            // used instead. That call throws if the applet is not showing.
            if(component instanceof Applet)
            {
                Point point1 = component.getLocationOnScreen();
                i = point1.x;
                j = point1.y;
            } else
            {
                Rectangle rectangle = component.getBounds();
                i = rectangle.x;
                j = rectangle.y;
            }
            point.x += i;
            point.y += j;
            // A Window's or Applet's offset is already screen-relative, so going further up would
            // count an offset twice.
            if(component instanceof Window)
                return;
            if(component instanceof Applet)
                return;
            Container container = component.getParent();
            if(container == null)
                return;
            component = container;
        } while(true);
    }

    /**
     * Exact inverse of addLocationOffset; the two stopping rules must stay identical or
     * conversions stop round-tripping.
     */
    public static void subtractLocationOffset(Point point, Component component)
    {
        do
        {
            int i;
            int j;
            if(component instanceof Applet)
            {
                Point point1 = component.getLocationOnScreen();
                i = point1.x;
                j = point1.y;
            } else
            {
                Rectangle rectangle = component.getBounds();
                i = rectangle.x;
                j = rectangle.y;
            }
            point.x -= i;
            point.y -= j;
            if(component instanceof Window)
                return;
            if(component instanceof Applet)
                return;
            Container container = component.getParent();
            if(container == null)
                return;
            component = container;
        } while(true);
    }

    /**
     * Converts a point relative to the source into one relative to the destination, by way of
     * screen coordinates. A null side stands for the other side's ancestor Window. When both are
     * null or identical, the same Point instance comes back; otherwise a new one does.
     */
    public static Point convertPoint(Component component, Point point, Component component1)
    {
        Point point1;
        if(component == null && component1 == null)
            return point;
        if(component == component1)
            return point;
        if(component == null)
        {
            component = getParentWindow(component1);
            // Error, not an exception, so a catch of Exception will not stop it.
            if(component == null)
                throw new Error("Source component not connected to component tree hierarchy");
        }
        point1 = new Point(point);
        addLocationOffset(point1, component);
        if(component1 == null)
        {
            component1 = getParentWindow(component);
            if(component1 == null)
                throw new Error("Destination component not connected to component tree hierarchy");
        }
        subtractLocationOffset(point1, component1);
        return point1;
    }

    /**
     * Any failure, including a null string or a bad radix, returns Integer.MIN_VALUE. A genuine
     * MIN_VALUE input therefore looks the same as a failure.
     */
    public static int parseIntOrMin(String s, int i)
    {
        int j;
        try
        {
            j = Integer.parseInt(s.trim(), i);
        }
        catch(Throwable _ex)
        {
            return 0x80000000;
        }
        return j;
    }

    /**
     * False when the file is absent, which is not logged, or when reading fails, which is logged.
     */
    public static boolean loadProperties(String s, Properties properties)
    {
        try
        {
            File file = new File(s);
            if(!file.exists())
                return false;
            FileInputStream fileinputstream = new FileInputStream(file);
            try
            {
                properties.load(fileinputstream);
            }
            finally
            {
                fileinputstream.close();
            }
        }
        catch(Throwable throwable)
        {
            Log.logException(throwable);
            return false;
        }
        return true;
    }
}
