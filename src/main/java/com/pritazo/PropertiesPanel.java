/*
 * Shows the selected object as a list. The first row is "this = ...", followed by one row per
 * CommandFile chain whose class the object is an instance of; each chain is evaluated step by step
 * through MethodInvoker. listObjects runs parallel to the list rows, so activating a row
 * redisplays that row's value, and Show More opens a PropertiesDialog for it. Every dialog opened
 * through openPropertiesDialog, including those requested by other dialogs, is kept in openDialogs
 * for Close All. While PritaZoImpl.initialized is false, some newly seen objects are hidden by
 * count, and a hidden object stays hidden until reset.
 */
package com.pritazo;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

public class PropertiesPanel extends Panel
{
    Panel listPanel;
    List componentList;
    /**
     * Element j is the object behind row j, or null for message and error rows, so every add to
     * componentList is paired with an addElement here.
     */
    Vector listObjects;
    Button locateButton;
    Button moreButton;
    Button closeAllButton;
    ListView componentTree;
    PritaZoImpl mainWindow;
    Frame ownerFrame;
    CommandFile commandFile;
    Vector openDialogs = new Vector();

    /**
     * The object currently displayed, passed to the tree by Locate in Tree. It is null when
     * nothing is selected or the object is hidden.
     */
    Object selectedObject = null;
    HighlightTimer highlighter = new HighlightTimer();
    /**
     * Objects already counted while not initialized. An object found in either vector is not
     * counted again and keeps its earlier show or hide decision.
     */
    Vector shownObjects = new Vector();
    Vector hiddenObjects = new Vector();

    /**
     * Number of distinct objects counted so far; reset does not clear it.
     */
    int objectCount;
    /**
     * Every third new object, counting from the second (2nd, 5th, 8th...), is hidden while
     * PritaZoImpl.initialized is false.
     */
    int trialInterval = 3;

    /**
     * Starts with the "No Component Selected" row, and with Close All disabled because no dialogs
     * exist yet.
     */
    PropertiesPanel( ListView componentTree, PritaZoImpl mainWindow, Frame ownerFrame, CommandFile commandFile )
    {
        this.componentTree = componentTree;
        this.mainWindow = mainWindow;
        this.ownerFrame = ownerFrame;
        this.commandFile = commandFile;

        listPanel = new Panel();
        listPanel.setLayout( new BorderLayout());
        listObjects = new Vector();
        componentList = new List();
        listPanel.add( componentList );
        // An AWT List fires an action on double-click or Enter; the object behind that row then
        // becomes the displayed object.
        componentList.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent event )
            {
                showSelected( false );
            }
        });

        locateButton = new ComponentTracker.TrackedButton("Locate in Tree", "Locate the component in the tree" );
        locateButton.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent event )
            {
                PropertiesPanel.this.componentTree.selectItem( selectedObject );
            }
        });
        moreButton = new ComponentTracker.TrackedButton("Show More...", "Show all properties using reflection" );
        moreButton.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent event )
            {
                showSelected( true );
            }
        });
        closeAllButton = new ComponentTracker.TrackedButton("Close All", "Close all properties dialogs" );
        closeAllButton.addActionListener( new ActionListener(){
            public void actionPerformed( ActionEvent event )
            {
                closeAllDialogs();
            }
        });

        Panel buttonsPane = new Panel();
        buttonsPane.setLayout( new FlowLayout());
        buttonsPane.add( locateButton );
        buttonsPane.add( moreButton );
        buttonsPane.add( closeAllButton );


        setLayout( new BorderLayout());
        add( listPanel, BorderLayout.CENTER );
        add( buttonsPane, BorderLayout.SOUTH );

        showObject( null );
        updateButtons();
    }

    /**
     * Forgets the selection and every per-object show or hide decision, so objects seen earlier
     * are counted afresh; the list rows stay until the next showObject.
     */
    public void reset()
    {
        selectedObject = null;
        shownObjects.removeAllElements();
        hiddenObjects.removeAllElements();
    }

    /**
     * Rebuilds the list and listObjects from scratch and highlights the object if it is a
     * Component. It then adds rows for every matching ClassEntry in file order. A throwable ends
     * the listing with an error row.
     */
    public void showObject( Object owner )
    {
        try {
            componentList.removeAll();
            listObjects.removeAllElements();
            selectedObject = owner;
            if( owner == null ) {
                componentList.add( "No Component Selected" );
                listObjects.addElement( null );
            }
            // A hidden object stays hidden every time it is selected again, while one already in
            // shownObjects is shown without being counted.
            if( !PritaZoImpl.initialized ) {
                if( owner != null ) {
                    if( hiddenObjects.indexOf( owner ) >= 0 ) {
                        owner = null; selectedObject = null;
                    } else if( shownObjects.indexOf( owner ) < 0 ) {
                        objectCount ++;
                        boolean showThis = true;
                        // Objects inside a Demo.DemoFrame or DemoApplet are exempt from hiding,
                        // though they still use up a count.
                        if( objectCount % trialInterval == 2 ) {
                            showThis = false;
                            if( isInDemo( owner )) showThis = true;
                        }
                        if( !showThis ) {
                            hiddenObjects.addElement( owner ); 
                            owner = null;
                        } else {
                            shownObjects.addElement( owner );
                        }
                    }
                    if( owner == null ) {
                        componentList.add( "This component is not shown by the trial version" );
                        listObjects.addElement( null );
                        selectedObject = null;
                    }
                }
            }
            // Runs even when nothing is shown, so that highlight(null) can clear an earlier
            // highlight.
            if( selectedObject instanceof Component ) {
                Component c = (Component)selectedObject;
                highlighter.highlight( c );
            } else {
                highlighter.highlight( null );
            }
            if( selectedObject == null ) return;

            // With no command file, a selected object gets no rows at all, not even the "this ="
            // row.
            if( commandFile == null || commandFile.entries == null ) return;

            long startTime = System.currentTimeMillis();
            componentList.add( "this = " + selectedObject.toString());
            listObjects.addElement( selectedObject );
            Enumeration enumeration = commandFile.entries.elements();
            while( enumeration.hasMoreElements()) {
                Object obj = enumeration.nextElement();
                if( obj instanceof CommandFile.ClassEntry ) {
                    CommandFile.ClassEntry classEntry = (CommandFile.ClassEntry)obj;
                    if( classEntry.loadedClass == null )
                        continue;
                    // isInstance also matches subclasses and implemented interfaces, so one object
                    // can receive chains from several entries.
                    if( classEntry.loadedClass.isInstance( selectedObject )) {
                        populateProperties( classEntry, selectedObject, 
                            componentList, listObjects );
                    }
                }
            }
            long endTime = System.currentTimeMillis();
            Log.logAtLevel( 4096, "Populate properties for m_LastObject = "
                + (endTime-startTime) + " mils" );
        } catch( Throwable t ) {
            componentList.add( "Exception while populating the properties " + t );
            listObjects.addElement( null );
        }
    }

    /**
     * Walks the AWT parent chain from the component up to its top container; objects that are not
     * Components are never treated as demo objects.
     */
    public static boolean isInDemo( Object subject )
    {
        if( subject instanceof Component ) {
            Component c = (Component)subject;
            while( c != null ) {
                if( c instanceof Demo.DemoFrame || c instanceof DemoApplet ) {
                    return true;
                }
                c = c.getParent();
            }
            return false;
        } else return false;
    }

    /**
     * Each chain starts from subject and passes every step's result to the next. A step with
     * arguments calls the named method on the current value's runtime class; a step without
     * arguments reads the named field. Example: "getParent().getName()" on a button calls
     * getParent, then calls getName on the resulting container.
     */
    void populateProperties
    ( CommandFile.ClassEntry classEntry, Object subject, List list, Vector listObjects )
    {
        if( classEntry == null || classEntry.loadedClass == null ) return;

        Enumeration enumeration = classEntry.chains.elements();
        while( enumeration.hasMoreElements()) {
            Object obj = enumeration.nextElement();
            if( !(obj instanceof CommandFile.CommandChain )) continue;
            CommandFile.CommandChain commandChain = (CommandFile.CommandChain)obj;
            Enumeration stepEnumeration = commandChain.steps.elements();
            Object currentObject = subject;
            boolean failed = false;
            // A null intermediate value ends the chain quietly, and the row then shows "null"
            // rather than an error.
            while( stepEnumeration.hasMoreElements() && currentObject != null ) {
                obj = stepEnumeration.nextElement();
                if( !(obj instanceof CommandFile.CommandStep )) continue;
                CommandFile.CommandStep commandStep = (CommandFile.CommandStep)obj;
                MethodInvoker.InvocationResult result;
                if( commandStep.hasArguments )
                    result = 
                        MethodInvoker.invokeMethodByName( 
                            currentObject, currentObject.getClass(),
                            commandStep.memberName, commandStep.arguments, true, true );
                else
                    result = 
                        MethodInvoker.getFieldByName( 
                            currentObject, currentObject.getClass(),
                            commandStep.memberName );
                // The first failing step ends the chain with a single error row whose listObjects
                // slot is null, so that row cannot be opened further.
                if( result.error != null ) {
                    currentObject = null;
                    failed = true;
                    list.add( "Error while executing command " + commandChain.text + "\n"
                        + result.error );
                    listObjects.addElement( null );
                    break;
                } else {
                    currentObject = result.result;
                }
            }
            if( !failed ) {
                list.add( commandChain.text + " = " 
                    + ( currentObject == null ? "null" : currentObject.toString()));
                listObjects.addElement( currentObject );
            }
        }
    }

    /**
     * PropertiesDialog.showClass also calls this, so every dialog is recorded here and enables
     * Close All, whichever window opened it.
     */
    void openPropertiesDialog( Object object, Class cls )
    {
        PropertiesDialog dialog = 
            new PropertiesDialog( mainWindow, ownerFrame, this, object, cls );
        dialog.pack();
        dialog.show();
        openDialogs.addElement( dialog );
        updateButtons();
    }

    void closeAllDialogs()
    {
        for( int j = 0; j < openDialogs.size(); j ++ ) {
            Object obj = openDialogs.elementAt( j );
            if( obj instanceof PropertiesDialog ) {
                PropertiesDialog dialog = (PropertiesDialog)obj;
                dialog.close();
            }
        }
        openDialogs.removeAllElements();
        updateButtons();
    }

    void updateButtons()
    {
        closeAllButton.setEnabled( openDialogs.size() > 0 );
    }

    /**
     * With no row selected, row 0 is used; a row whose object is null, such as a message or error
     * row, does nothing. With showAll, a reflection dialog opens for the object's runtime class;
     * otherwise the object replaces the current one in this panel.
     */
    void showSelected( boolean showAll )
    {
        Object object = null;
        int j = componentList.getSelectedIndex();
        if( j < 0 ) j = 0;
        if( j >= 0 && j < listObjects.size()) {
            object = listObjects.elementAt( j );
        }
        if( object != null ) {
            if( showAll ) {
                openPropertiesDialog( object, object.getClass());
            } else {
                showObject( object );
            }
        }
    }

}
