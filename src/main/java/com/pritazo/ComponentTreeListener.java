/*
 * Event listener with one callback for an added Component and one for a removed Component.
 */
package com.pritazo;

import java.awt.Component;
import java.util.EventListener;

public interface ComponentTreeListener
    extends EventListener
{

    public abstract void onComponentAdded(Component component);

    public abstract void onComponentRemoved(Component component);
}
