/*
 * A ComponentSelector whose every method does nothing, for places that need a selector but whose
 * calls should have no effect.
 */
package com.pritazo;

import java.awt.Component;

class NullListener implements ComponentSelector {
    public void reset() {}
    public void selectIndex( int index) {}
    public void showComponent( Component component) {}
    public void insertComponent( Component component, int index) {}
    public void removeAt( int index) {}
    public void hideComponent( Component component) {}
    public void selectComponent( Component component, int screenX) {}
}
