/*
 * Reads a text file of lines shaped like "package.ClassName -> member.member(args)" into
 * ClassEntry records, with one record for each distinct class name. Each record holds the
 * CommandChain step lists parsed from its lines. load clears the old contents, skips blank and '#'
 * lines, and tries Class.forName once per new class. Malformed lines are reported in a message and
 * skipped, and reading goes on. parseLine splits the right-hand side on dots into CommandStep
 * objects. PropertiesPanel later walks entries in file order and evaluates each chain against the
 * selected object.
 */
package com.pritazo;

import java.io.FileReader;
import java.io.LineNumberReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class CommandFile
{

    /**
     * One member access in a chain. If hasArguments is true, memberName is invoked as a method
     * with the raw text between the brackets as its arguments; otherwise memberName is read as a
     * field.
     */
    public class CommandStep
    {
        boolean hasArguments;
        String memberName;
        String arguments;
    }

    /**
     * text keeps the expression exactly as written after the separator and serves as the row
     * label. steps are applied left to right, each to the previous step's result.
     */
    public class CommandChain
    {
        String text;
        Vector steps = new Vector();

        CommandChain( String text )
        {
            this.text = text;
        }
    }

    /**
     * Collects every chain whose line names the same class. loadedClass stays null when
     * Class.forName failed, and such entries are skipped when properties are shown.
     */
    public class ClassEntry
    {
        String className;
        Class loadedClass;
        Vector chains = new Vector();
    }

    /**
     * Both collections hold the same ClassEntry objects: the table finds an entry by class name,
     * and the vector keeps the order in which classes first appear in the file.
     */
    Hashtable classesByName = new Hashtable();
    Vector entries = new Vector();

    CommandFile()
    {
    }

    /**
     * Returns false if anything throws while reading; by then the collections are already cleared
     * and may hold entries from the lines read before the failure.
     */
    boolean load( String fileName )
    {
        LineNumberReader reader = null;
        try {
            // Clearing first makes a second load replace the previous contents instead of merging
            // with them.
            classesByName.clear();
            entries.removeAllElements();
            reader = new LineNumberReader( new FileReader( fileName ));
            String line;
            int lineNo = 0;
            while( (line = reader.readLine()) != null ) {
                // Counts every physical line, including skipped ones, so the row numbers in
                // messages match the file, starting at 1.
                lineNo ++;
                line = line.trim();
                if( line.length() < 1 || line.startsWith( "#" )) continue;

                String separator = "->";
                int separatorAt = line.indexOf( separator );
                if( separatorAt < 0 ) {
                    MessageDialog.showMessage( 
                        PritaZoImpl.activeFrame, 
                        "PritaZo Error: String " + line + " in row N " + lineNo 
                            + "\nin file " + fileName + " does not have separator " + separator 
                            + "\nThis row will be skipped.\n"
                            + "Make sure that the row contains a string in the follwoing form:\n"
                            + "package.ClassName -> method_or_field [.method_or_field [.method_or_field ] ]\n"
                            + "Where method_or_field is either a public method name with parameters or a public field name\n"
                            + "The first method_or_field applies to an object of class ClassName\n"
                            + "the second - to the value of the first method_or_field, etc", 
                        "PritaZo Error", false );
                    continue;
                }
                // Example: "java.awt.Button -> getParent().getName()" gives the class name
                // "java.awt.Button" and the expression " getParent().getName()". The leading space
                // is removed per token in parseLine.
                String className = line.substring( 0, separatorAt ).trim();
                String expr = line.substring( separatorAt + separator.length());

                ClassEntry classEntry;
                // A class named on several lines is loaded only once; later lines add their chains
                // to the existing entry.
                Object obj = classesByName.get( className );
                if( obj instanceof ClassEntry ) {
                    classEntry = (ClassEntry)obj;
                } else {
                    classEntry = new ClassEntry();
                    classEntry.className = className;
                    classEntry.loadedClass = null;
                    // Catching Throwable also covers linkage errors, so an unknown class name only
                    // logs a warning and the line is still parsed and stored.
                    try {
                        classEntry.loadedClass = Class.forName( className );
                    } catch( Throwable t ) {
                        Log.logAtLevel( 2, "PritaZo Warning: class " + className + " specified in line " + lineNo
                            + "\n of file " + fileName + " not found" );
                    }
                    classesByName.put( className, classEntry );
                    entries.addElement( classEntry );
                }

                // A null chain means parseLine has already shown a message; the line is dropped,
                // but a newly created ClassEntry remains.
                CommandChain chain = parseLine( classEntry, expr, line, lineNo, fileName );
                if( chain != null ) {
                    classEntry.chains.addElement( chain );
                }
            }
            reader.close();
            return true;
        } catch( Throwable t ) {
            try {
                if( reader != null ) reader.close();
            } catch( Throwable innerT ) {
            }
            Log.logAtLevel( 2, "PritaZo Error: exception " + t + " while reading properties file " + fileName );
            return false;
        }
    }

    /**
     * Splits the expression on dots and turns each trimmed token into a step: "getBounds()" gives
     * a method step with empty arguments, and "name" gives a field step. A '(' at position 0 does
     * not count as a call, so that whole token becomes a field name. Returns null, after a
     * message, when a token has '(' but no ')' after it.
     */
    CommandChain parseLine( ClassEntry classEntry, String expression, String line, int lineNo, String fileName )
    {
        CommandChain chain = null;
        StringTokenizer tokenizer = new StringTokenizer( expression, ".", false );
        while( tokenizer.hasMoreTokens()) {
            CommandStep step = null;
            String token = tokenizer.nextToken().trim();
            String arguments = null;
            String memberName = null;                
            int j = token.indexOf( "(" );
            if( j > 0 ) {
                int k = token.indexOf( ")" );
                if( k < j ) {
                    MessageDialog.showMessage( 
                        PritaZoImpl.activeFrame, 
                        "PritaZo Error: String " + expression
                            + " in row N " + lineNo 
                            + "\nin file " + fileName + " does not have a pair of round brackets\n", 
                        "PritaZo Error", false );
                    return null;
                }
                // Any text after the ')' in the token is ignored.
                arguments = token.substring( j + 1, k ).trim();
                memberName = token.substring( 0, j ).trim();
                step = new CommandStep();
                step.hasArguments = true;
                step.memberName = memberName;
                step.arguments = arguments;
            } else {
                step = new CommandStep();
                step.hasArguments = false;
                step.memberName = token;
                step.arguments = null;                
            }
            if( step == null ) continue;
            if( chain == null ) {
                chain = new CommandChain( expression );
            }
            chain.steps.addElement( step );
        }
        // Reached only when the expression contains nothing but dots, or nothing at all after the
        // separator.
        if( chain == null ) {
            MessageDialog.showMessage( 
                PritaZoImpl.activeFrame, 
                "PritaZo Error: Cannot find any method_or_field tokens in line " + expression
                    + " in row N " + lineNo 
                    + "\nin file " + fileName, 
                "PritaZo Error", false );
            return null;
        }
        return chain;
    }
}
