/*
 * Subclass of MainFrame that opens with an empty title and the given PritaZoImpl.
 */
package com.pritazo;

public class UntitledMainFrame extends MainFrame
{

    public UntitledMainFrame(MainFrame mainframe, PritaZoImpl javaspyimpl)
    {
        super("", javaspyimpl);
    }
}
