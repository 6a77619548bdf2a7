/*
 * Shows a reflection view of one object as seen through one class. populate fills three AWT lists
 * with the class's declared methods, its declared fields, and its superclass chain followed by its
 * directly declared interfaces. actionPerformed routes each button to executing a method, getting
 * or setting a field, searching the lists, or asking the owning PropertiesPanel to open another
 * dialog for a chosen superclass or interface. Selected rows are mapped back to reflection objects
 * purely by index, so method and field rows assume getDeclaredMethods and getDeclaredFields return
 * the same order as when populate ran. Invocation and value conversion are delegated to
 * MethodInvoker.
 */
package com.pritazo;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class PropertiesDialog extends MessageDialog implements ActionListener
{

    TextField objectNameField;
    TextField classField;
    Button showClassButton;
    List methodList, fieldList, superclassList;
    /**
     * Search steps through the lists in this order: methods, fields, then superclasses and
     * interfaces.
     */
    List[] lists;
    TextField parametersField;
    TextField resultField;
    TextField fieldValueField;
    TextField searchField;
    Button searchButton;
    /**
     * Together with searchPosition, records where the last match was, so that repeated Search
     * clicks continue from that point.
     */
    int currentListIndex = 0;
    int searchPosition = 0;
    Button executeButton;
    Button getButton;
    Button setButton;
    Object target = null;
    Class targetClass = null;
    /**
     * Number of leading superclassList rows that are superclasses; showClass treats every row
     * after them as an interface.
     */
    int superclassCount = 0;
    Frame owner;
    /**
     * Receives showClass requests so that dialogs opened from here are tracked in the panel's list
     * of open dialogs.
     */
    PropertiesPanel parentPanel;

    /**
     * Builds the whole layout and then calls populate, so the target may be null or not an
     * instance of targetClass; such a dialog shows "null" and empty lists.
     */
    public PropertiesDialog( PritaZoImpl mainWindow, Frame owner, PropertiesPanel parentPanel, Object target, Class targetClass )
    {
        super( owner, "Properties", false );
        this.owner = owner;
        this.parentPanel = parentPanel;

        objectNameField = new TextField();
        objectNameField.setEditable( false );
        classField = new TextField();
        classField.setEditable( false );
        showClassButton = new ComponentTracker.TrackedButton("Show class/interface", "Show the selected superclass or interface in a new window" );
        showClassButton.addActionListener( this );

        Panel namePanel = new Panel();
        namePanel.setLayout( new BorderLayout());
        Panel classPanel = new Panel();
        classPanel.setLayout( new FlowLayout());
        Panel rows1and2Pane = new Panel();
        rows1and2Pane.setLayout( new GridLayout( 3, 1 ));

        searchButton = new ComponentTracker.TrackedButton("Search", "Search Methods, Fields and Interfaces lists" );
        searchButton.addActionListener( this );
        searchField = new TextField();
        searchField.setColumns( 30 );
        Panel searchPane = new Panel();
        searchPane.setLayout( new FlowLayout());
        searchPane.add( searchField );
        searchPane.add( searchButton );

        namePanel.add( new Label( "Name:" ), BorderLayout.WEST );
        namePanel.add( objectNameField, BorderLayout.CENTER );
        classPanel.add( new Label( "Class:" ));
        classPanel.add( classField );
        classPanel.add( searchPane );

        rows1and2Pane.add( namePanel );
        rows1and2Pane.add( classPanel );

        Panel lists1Pane = new Panel();
        lists1Pane.setLayout( new GridLayout( 3, 1 ));
        methodList = new List();
        fieldList = new List();
        superclassList = new List();
        lists = new List[] { methodList, fieldList, superclassList };

        Panel methodsPane = new Panel();
        methodsPane.setLayout( new BorderLayout());
        methodsPane.add( new Label( "Methods:" ), BorderLayout.NORTH );
        methodsPane.add( methodList, BorderLayout.CENTER );

        Panel fieldsPane = new Panel();
        fieldsPane.setLayout( new BorderLayout());
        fieldsPane.add( new Label( "Fields:" ), BorderLayout.NORTH );
        fieldsPane.add( fieldList, BorderLayout.CENTER );

        Panel interfacesPane = new Panel();
        interfacesPane.setLayout( new BorderLayout());
        interfacesPane.add( new Label( "Superclasses and interfaces:" ), BorderLayout.NORTH );
        interfacesPane.add( superclassList, BorderLayout.CENTER );

        lists1Pane.add( methodsPane );
        lists1Pane.add( fieldsPane );
        lists1Pane.add( interfacesPane );

        parametersField = new TextField();
        parametersField.setColumns( 30 );
        resultField = new TextField();
        resultField.setColumns( 30 );
        resultField.setEditable( false );
        fieldValueField = new TextField();
        fieldValueField.setColumns( 30 );

        executeButton = new ComponentTracker.TrackedButton("Execute", "Execute the selected method with parameters" );
        executeButton.addActionListener( this );
        getButton = new ComponentTracker.TrackedButton("Get", "Get value of the selected field" );
        getButton.addActionListener( this );
        setButton = new ComponentTracker.TrackedButton("Set", "Set value of the selected " );
        setButton.addActionListener( this );
        Panel lists2Pane = new Panel();
        lists2Pane.setLayout( new GridLayout( 3, 1 ));

        Panel parametersPane = new Panel();
        parametersPane.setLayout( new GridLayout( 5, 1 ));
        parametersPane.add( new Label( "Parameters:" ));
        parametersPane.add( parametersField );
        Panel executePane = new Panel();
        executePane.setLayout( new FlowLayout());
        executePane.add( executeButton );
        parametersPane.add( executePane );
        parametersPane.add( new Label( "Results:" ));
        parametersPane.add( resultField );

        Panel fieldValuePane = new Panel();
        fieldValuePane.setLayout( new GridLayout( 4, 1 ));
        fieldValuePane.add( new Label( "Field value:" ));
        fieldValuePane.add( fieldValueField );
        Panel getSetPane = new Panel();
        getSetPane.setLayout( new FlowLayout());
        getSetPane.add( getButton );
        getSetPane.add( setButton );
        fieldValuePane.add( getSetPane );

        Panel showClassPane = new Panel();
        showClassPane.setLayout( new BorderLayout());
        Panel btnPane = new Panel();
        btnPane.setLayout( new FlowLayout());
        btnPane.add( showClassButton );
        showClassPane.add( btnPane );

        lists2Pane.add( parametersPane );
        lists2Pane.add( fieldValuePane );
        lists2Pane.add( showClassPane );

        setLayout( new BorderLayout());
        SplitPane splitPane = new SplitPane( true, mainWindow.settings, "FullPropsSplit" );
        splitPane.setFirst( lists1Pane );
        splitPane.setSecond( lists2Pane );

        add( rows1and2Pane, BorderLayout.NORTH );
        add( splitPane, BorderLayout.CENTER );
        // Must come last because populate writes into the lists and text fields created above.
        populate( target, targetClass );
    }

    /**
     * Each button registered this listener; the event source selects the action, and any other
     * source is ignored.
     */
    public void actionPerformed( ActionEvent event )
    {
        Object s = event.getSource();
        if( s == executeButton ) {
            executeMethod();
        } else if( s == getButton ) {
            accessField( false );
        } else if( s == setButton ) {
            accessField( true );
        } else if( s == showClassButton ) {
            showClass();
        } else if( s == searchButton ) {
            search();
        }
    }

    /**
     * Returns the first index at or after startFrom whose item contains the text as a
     * case-sensitive substring, or -1 if none does; a negative start counts as 0. Example: items
     * "a", "bx", "cx" with startFrom 2 and text "x" give 2. Empty text matches the first row
     * tried.
     */
    int findItem( List list, int startFrom, String item )
    {
        int rc = -1;
        int count = list.getItemCount();
        if( startFrom < 0 ) startFrom = 0;
        for( int j = startFrom; j < count; j ++ ) {
            String item2 = list.getItem( j );
            if( item2.indexOf( item ) >= 0 ) {
                rc = j;
                break;
            }
        }

        return rc;
    }

    /**
     * Walks the three lists in order and wraps at most once to the top of the methods list. If
     * nothing is found, currentListIndex is left past the end, so the next click starts again from
     * the top of the methods list.
     */
    void search()
    {
        // Stepping past the previous match keeps the same row from being found again. On the very
        // first search this starts at row 1, so methods row 0 is checked only after the wrap.
        searchPosition ++;
        String item = searchField.getText();

        boolean foundOrFailed = false;
        boolean wrappedAround = false;
        while( !foundOrFailed ) {
            // Running past the last list the first time resets to row 0 of the methods list; the
            // second time ends the search without changing any selection.
            if( currentListIndex >= lists.length ) {
                if( wrappedAround ) break;
                currentListIndex = 0;
                searchPosition = 0;
                wrappedAround = true;
            }

            int foundAt = findItem( lists[currentListIndex], searchPosition, item );

            if( foundAt >= 0 ) {
                // Storing the match index lets the increment on the next click resume right after
                // it in the same list.
                searchPosition = foundAt;
                lists[currentListIndex].select( foundAt );
                lists[currentListIndex].makeVisible( foundAt );
                foundOrFailed = true;
                break;
            }

            // No match in this list, so the next list is searched from its first row.
            currentListIndex ++;
            searchPosition = 0;
        }
    }

    /**
     * Maps the selected row to a Method by its index in getDeclaredMethods and passes the
     * Parameters text to MethodInvoker. The result field shows either the error text or the
     * result's toString, with a null result shown as "null".
     */
    void executeMethod()
    {
        if( target != null && targetClass != null ) {
            int selectedIndex = methodList.getSelectedIndex();
            if( selectedIndex < 0 ) 
                MessageDialog.showMessage
                        ( owner, 
                            "ERROR: no methods selected", 
                            "PritaZo Error", false );
            else {
                // The array is fetched again on each click, so the row index is matched against a
                // new array rather than one saved by populate.
                Method methods[] = targetClass.getDeclaredMethods();
                // An index past the array means the list no longer matches the class, so nothing
                // is invoked.
                if( selectedIndex >= methods.length ) 
                    MessageDialog.showMessage
                            ( owner, 
                                "ERROR: list box is out of synch", 
                                "PritaZo Error", false );
                else {
                    Method method = methods[selectedIndex];
                    MethodInvoker.InvocationResult result 
                    = MethodInvoker.invokeMethod( 
                          target, targetClass, method, parametersField.getText() );
                    if( result.error != null )
                        resultField.setText( result.error );
                    else
                        resultField.setText
                        ( result.result == null ? "null" : result.result.toString() );
                }
            }
        } else MessageDialog.showMessage
                ( owner, "ERROR: no component selected", 
                    "PritaZo Error", false );
    }

    /**
     * Uses the same index mapping as executeMethod, but over getDeclaredFields. For a set, the
     * value field's text is the new value. Either way, the value field is then overwritten with
     * what MethodInvoker reports, or with its error text.
     */
    void accessField( boolean set )
    {
        try {
            if( target != null && targetClass != null ) {
                int selectedIndex = fieldList.getSelectedIndex();
                if( selectedIndex < 0 ) 
                    MessageDialog.showMessage
                    ( owner, 
                        "ERROR: no field selected", 
                        "PritaZo Error", false );
                else {
                    Field fields[] = targetClass.getDeclaredFields();
                    if( selectedIndex >= fields.length ) 
                        MessageDialog.showMessage
                        ( owner, 
                            "ERROR: list box is out of synch", 
                            "PritaZo Error", false );
                    else {
                        Field field = fields[selectedIndex];
                        String newValue = fieldValueField.getText();
                        MethodInvoker.InvocationResult result = set ? 
                                MethodInvoker.setFieldValue( 
                                  target, targetClass, field, newValue )
                                : MethodInvoker.getFieldValue( 
                                  target, targetClass, field );
                        if( result.error != null )
                            fieldValueField.setText( result.error );
                        else
                            fieldValueField.setText
                            ( result.result == null ? "null" : result.result.toString() );
                    }
                }
            } else MessageDialog.showMessage
                    ( owner, "ERROR: no component selected", 
                      "PritaZo Error", false );
        } catch( Throwable t ) {
            fieldValueField.setText( "Exception " + t + " while trying to " +
                    ( set ? "set" : "get" ) + " field value" );
        }
    }

    /**
     * Turns the selected superclassList row into a Class and asks parentPanel to open a new dialog
     * for the same target seen as that class. Rows below superclassCount climb the getSuperclass
     * chain: row 0 is the direct superclass, row 1 its superclass, and so on. Later rows index
     * getInterfaces after superclassCount is subtracted.
     */
    void showClass()
    {
        if( target != null && targetClass != null ) {
            try{
                int selectedIndex = superclassList.getSelectedIndex();
                if( selectedIndex < 0 ) 
                    MessageDialog.showMessage
                            ( owner, 
                                "ERROR: no class selected", 
                                "PritaZo Error", false );
                else {
                    Class classToShow = null;
                    if( selectedIndex < superclassCount ) {
                        classToShow = targetClass.getSuperclass();
                        while( true ) {
                            // Stops early if the chain ends; classToShow is then null and no
                            // dialog opens.
                            if( classToShow == null || selectedIndex <= 0 ) break;
                            classToShow = classToShow.getSuperclass();
                            selectedIndex --;
                        }
                    } else {
                        // Example: with 3 superclass rows, row 4 becomes interface index 1.
                        selectedIndex -= superclassCount;
                        Class interfaces[] = targetClass.getInterfaces();
                        if( selectedIndex >= interfaces.length ) 
                            MessageDialog.showMessage
                            ( owner, 
                                "ERROR: list box is out of synch", 
                                "PritaZo Error", false );
                        else {
                            classToShow = interfaces[selectedIndex];
                        }
                    }
                    if( classToShow != null ) {
                        parentPanel.openPropertiesDialog( target, classToShow );
                    }
                }
            }
            catch( Throwable t ) {
                fieldValueField.setText( "Exception " + t + " while trying to show class/interface field value" );
            }
        }
    }

    /**
     * Clearing target and targetClass makes any later action report "no component selected"
     * instead of acting on the old object; dispose then releases the window's native resources.
     */
    public void close()
    {
        setVisible( false );
        target = null;
        targetClass = null;
        dispose();
    }

    /**
     * Can be called again to show another object or class; all three lists are cleared first so
     * rows never mix. If the target is missing or not an instance of the class, superclassCount is
     * reset to 0 and only "null" is shown.
     */
    public void populate( Object target, Class targetClass )
    {
        try {
            this.target = target;
            this.targetClass = targetClass;

            methodList.removeAll();
            fieldList.removeAll();
            superclassList.removeAll();

            // Requiring an instance means a target viewed as one of its superclasses or interfaces
            // still passes, which is how showClass's dialogs work.
            if( target == null || targetClass == null || !targetClass.isInstance( target )) {
                objectNameField.setText( "null" );
                classField.setText( "" );
                superclassCount = 0;
                return;
            }

            Field[] fields = targetClass.getDeclaredFields();
            Method[] methods = targetClass.getDeclaredMethods();
            Class[] interfaces = targetClass.getInterfaces();
            int modifiers = targetClass.getModifiers();
            String className = targetClass.getName();
            Class superClass = targetClass.getSuperclass();
            String modifierStr = Modifier.toString( modifiers );
            // Shows the modifiers followed by the name, for example "public java.awt.Button".
            classField.setText( modifierStr == null ? "null" : modifierStr + " " + className );
            objectNameField.setText( target.toString());
            for( int j = 0; j < fields.length; j ++ ) {
                if( fields[j] != null )
                    fieldList.add( fields[j].toString());
            }
            for( int j = 0; j < methods.length; j ++ ) {
                if( methods[j] != null )
                    methodList.add( methods[j].toString());
            }
            // Counts every ancestor up to java.lang.Object: java.awt.Button gives Component and
            // Object, a count of 2. Interfaces and Object itself give 0.
            superclassCount = 0;
            while( superClass != null ) {
                superclassCount ++;
                String superclassName = superClass.toString();
                superclassList.add( "Superclass: " + superclassName );
                superClass = superClass.getSuperclass();
            }
            // Only interfaces declared directly by this class are listed; inherited ones appear
            // when the superclass that declares them is opened.
            for( int j = 0; j < interfaces.length; j ++ ) {
                if( interfaces[j] != null ) {
                    superclassList.add( "Interface: " + interfaces[j].toString());
                }
            }
        } catch( Throwable t ) {
            objectNameField.setText( "Exception " + t + " while examining properties" );
        }
    }

}
