/*
 * Integer ids for the event types, numbered 0 to 32. EVENT_MAX is one past the highest id, so an
 * array of size EVENT_MAX has a slot for every id.
 */
package com.pritazo;

public class EventTypes
{

    /**
     * Instances carry no state; the constants are read statically.
     */
    public EventTypes()
    {
    }

    public static final int ACTION = 0;
    /**
     * Each _ALT name repeats the value of a constant above it, so code that uses either name gets
     * the same id.
     */
    public static final int ACTION_ALT = 0;
    public static final int ADJUSTMENT = 1;
    public static final int COMPONENT = 2;
    public static final int CONTAINER = 3;
    public static final int FOCUS = 4;
    /**
     * EventFilterPanel offers no checkbox for this id.
     */
    public static final int HIERARCHY_CHANGE = 5;
    public static final int ITEM = 6;
    public static final int KEY = 7;
    public static final int MOUSE = 8;
    public static final int MOTION = 9;
    public static final int TEXT = 10;
    public static final int WINDOW = 11;
    public static final int WINDOW_ALT = 11;
    public static final int PROPERTY_CHANGE = 12;
    public static final int PROPERTY_CHANGE_ALT = 12;
    public static final int VETOABLE_CHANGE = 13;
    public static final int VETOABLE_CHANGE_ALT = 13;
    public static final int ANCESTOR = 14;
    public static final int ANCESTOR_ALT = 14;
    public static final int CARET = 15;
    public static final int CELL_EDITOR = 16;
    public static final int CHANGE = 17;
    public static final int COLUMN_MODEL = 18;
    public static final int DOCUMENT = 19;
    public static final int HYPERLINK = 20;
    public static final int LIST_DATA = 21;
    public static final int LIST_SELECTION = 22;
    public static final int MENU = 23;
    public static final int POPUP_MENU = 24;
    public static final int TABLE_MODEL = 25;
    public static final int TREE_EXPANSION = 26;
    public static final int TREE_MODEL = 27;
    public static final int TREE_SELECTION = 28;
    public static final int TREE_WILL_EXPAND = 29;
    public static final int UNDOABLE_EDIT = 30;
    public static final int INTERNAL_FRAME = 31;
    public static final int INTERNAL_FRAME_ALT = 31;
    public static final int ALL_QUEUED = 32;
    public static final int ALL_QUEUED_ALT = 32;
    public static final int ALL_QUEUED_ALT2 = 32;
    /**
     * Must stay one greater than the largest id, which is ALL_QUEUED at 32.
     */
    public static final int EVENT_MAX = 33;
}
