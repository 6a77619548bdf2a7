/*
 * Doubly linked list that appends at the tail and finds nodes by index through a remembered
 * cursor, so a lookup near the previous index walks only a few links.
 */
package com.pritazo;

public class ObjectList {
    ListNode head = null, tail = null;
    int size = 0;
    /**
     * cursorIndex -1 means no cursor; clear() resets both fields together.
     */
    int cursorIndex = -1; ListNode cursor = null;
    
    static class ListNode {
	ListNode next = null, prev = null;
	Object value;
	ListNode( Object value) {
	    this.value = value;
	}
    }
    
    void appendNode( ListNode node) {
	size++;

	node.next = null; node.prev = tail;
	if ( tail != null) tail.next = node; else head = node;
	tail = node;
    }
    
    void add( Object value) { 
	appendNode( new ListNode( value));
    }

    /**
     * Returns the ListNode, not its value, or null outside 0..size-1. Example: cursor at 3 and
     * index 5 takes two next steps.
     */
    Object getNode( int index) {
	if ( index < 0 || index >= size) return null;

	//if cursor does not exist or is invalidated
	if ( cursorIndex < 0) {
	    cursorIndex = 0; cursor = head;
	}
	while ( index > cursorIndex && cursor != null) { 
	    cursor = cursor.next; cursorIndex++;
	}
        while ( index < cursorIndex && cursor != null) {
            cursor = cursor.prev; cursorIndex--;
	}
	
	return cursor;
    }
    
    void clear() {
	head = null; tail = null; size = 0;
	cursorIndex = -1; cursor = null;	
    }
}
