/*
 * Declares operations for showing, hiding and selecting components, and for inserting, removing or
 * selecting entries by index.
 */
package com.pritazo;

import java.awt.Component;

interface ComponentSelector
{
    void showComponent( Component component );
    void hideComponent( Component component );
    void selectComponent( Component component, int screenX );
    void reset();
    void selectIndex( int index );
    void insertComponent( Component component, int index );
    void removeAt( int index );
}
