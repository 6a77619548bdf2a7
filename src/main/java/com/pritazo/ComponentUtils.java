/*
 * Static AWT helpers that find a component's top container or window, convert points between
 * components' coordinate spaces, parse integers leniently and load a Properties file. convertPoint
 * relies on addLocationOffset and subtractLocationOffset. These add or remove the offset of each
 * ancestor up to the first Window or Applet. convertPoint also uses getParentWindow when one side
 * is null.
 */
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

public class ComponentUtils
{

    /**
     * Climbs getParent to the topmost ancestor. Returns null for null input, or when that ancestor
     * is not a Container.
     */
    static  Container getRootContainer(Component component)
    {
        while(component != null) {
            Component parent = component.getParent();
            if(parent == null)
            {
                if(component instanceof Container)
                    return (Container)component;
                else
                    return null;
            } else
            {
                component = parent;
            }
        }
        return null;
    }

    private static Window getParentWindow(Component component)
    {
        // Starts at the parent, so a Window passed in is never returned itself. Returns null when
        // no Window lies above the component.
        Component ancestor = component.getParent();
        do
        {
            if(ancestor == null)
                break;
            if(ancestor instanceof Window)
                return (Window)ancestor;
            ancestor = ancestor.getParent();
        } while(true);
        return null;
    }

    public static void addLocationOffset(Point point, Component component)
    {
        do
        {
            int x;
            int y;
            if(component instanceof Applet)
            {
                Point screenLoc = component.getLocationOnScreen();
                x = screenLoc.x;
                y = screenLoc.y;
            } else
            {
                Rectangle rectangle = component.getBounds();
                x = rectangle.x;
                y = rectangle.y;
            }
            point.x += x;
            point.y += y;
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

    public static void subtractLocationOffset(Point point, Component component)
    {
        do
        {
            int x;
            int y;
            if(component instanceof Applet)
            {
                Point screenLoc = component.getLocationOnScreen();
                x = screenLoc.x;
                y = screenLoc.y;
            } else
            {
                Rectangle rectangle = component.getBounds();
                x = rectangle.x;
                y = rectangle.y;
            }
            point.x -= x;
            point.y -= y;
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

    public static Point convertPoint(Component source, Point point, Component dest)
    {
        Point result;
        if(source == null && dest == null)
            return point;
        if(source == dest)
            return point;
        if(source == null)
        {
            source = getParentWindow(dest);
            if(source == null)
                throw new Error("Source component not connected to component tree hierarchy");
        }
        result = new Point(point);
        addLocationOffset(result, source);
        if(dest == null)
        {
            dest = getParentWindow(source);
            if(dest == null)
                throw new Error("Destination component not connected to component tree hierarchy");
        }
        subtractLocationOffset(result, dest);
        return result;
    }

    public static int parseIntOrMin(String text, int radix)
    {
        int value;
        try
        {
            value = Integer.parseInt(text.trim(), radix);
        }
        catch(Throwable t)
        {
            return Integer.MIN_VALUE;
        }
        return value;
    }

    public static boolean loadProperties(String fileName, Properties properties)
    {
        try
        {
            File file = new File(fileName);
            if(!file.exists())
                return false;
            FileInputStream in = new FileInputStream(file);
            try
            {
                properties.load(in);
            }
            finally
            {
                in.close();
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
