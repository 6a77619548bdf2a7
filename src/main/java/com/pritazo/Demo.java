/*
 * Builds a small AWT window: an explanatory panel at the top, a numbered list of steps in the
 * center and an OK button at the bottom that starts hidden. main creates a Demo and calls
 * showFrame, which makes the frame, fills it through buildContent, packs it and places it at the
 * left edge near the bottom of the screen. buildContent can also fill any other container, and
 * keeps that container in a field so the OK button's listener can hide it later.
 */
package com.pritazo;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
PritaZo built-in demo application
*/

public class Demo
{
	/**
	 * Last container given to buildContent. The OK listeners read it at click time, so if one Demo
	 * fills two containers, every OK button acts on the second one.
	 */
	Container container = null;

	/**
	 * Kept as a field because showFrame reads its preferred height after buildContent, which must
	 * therefore run first or this is still null.
	 */
	Button m_okButton = null;

	void buildContent(Container container, String[] args)
	{ 
		this.container = container;
		container.setLayout(new BorderLayout());

		Panel panel = new Panel();
		MessageDialog.fillLabels(panel, "This is a simple frame with BorderLayout. It has an intentional defect : The \"OK\" button is not visible.\n"+
						"To fix this bug and learn how to use PritaZo follow these steps:");

		List list = new List();
		list.add("1. Assuming PritaZo started correctly, click \"Init Spy\" button. Full PritaZo window will appear.");
		list.add("2. Resize the PritaZo and demo window so they will not overlap each other");
		list.add("3. Press/release mouse button on \"Find by mouse\" button, move to this list box and press any key.");
		list.add("4. The list box will be highlited and it's properties displayed in the properties pane");
		list.add("5. Click \"Locate in tree\" button. The list component will be highlited in the tree");
		list.add("6. Look for a Button component near the list component in the tree and select it.");
		list.add("7. In the Properties view see that it is indeed the OK button and it is not visible");
		list.add("8. Click on \"Show more\" button to open a new window with all methods of the OK button");
		list.add("9. Select \"Component\" in the list of superclasses and click on \"Show superclass/intarface\" button");
		list.add("10. Search for \"setVisible\" method, enter \"true\" in the \"parameters\" box, click \"Execute\"");
		list.add("11. Close popup windows. Select the parenf frame of the OK button in the component tree");
		list.add("12. Again click \"Show more\", select \"Window\" superclass and \"Show superclass/intarface\"");
		list.add("13. Find and execute \"Pack\" method. Now the OK button on the Demo should be visible");
		list.add("14. On the Events pane of the PritaZo check the \"Action\" checkbox and click \"OK\" button");
		list.add("15. See ACTION_PERFORMED event appear in the event list. Click on it to examine it's properties");
		list.add("16. Double click on \"getSource()\" line to examine the OK button again.");

		container.add(panel, BorderLayout.NORTH); 
		container.add(list, BorderLayout.CENTER); 

		m_okButton = new Button("OK");
		container.add(m_okButton, BorderLayout.SOUTH); 

		// The OK button is hidden on purpose. The listed steps walk the user through making it
		// visible with PritaZo, so removing this line leaves the demo with nothing to find.
		m_okButton.setVisible(false);

		m_okButton.addActionListener(
		new ActionListener() {
			public void actionPerformed(ActionEvent evt)
			{
				// Hiding works for any container; only a Frame is also disposed, so inside an
				// applet the content just disappears.
				Demo.this.container.setVisible(false);

				if (Demo.this.container instanceof Frame)
					((Frame)Demo.this.container).dispose();
			}
        });
	}

	void showFrame(String[] args)
	{
		DemoFrame frame = new DemoFrame(this, "PritaZo Demo");

		buildContent(frame, args);

		frame.addWindowListener(
		new WindowAdapter() {
			public void windowClosing(WindowEvent evt)
			{
				// Closing the demo window ends the whole JVM, not only this frame.
				System.exit(0);
			}
        });

		frame.pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getPreferredSize();
		Dimension buttonSize = m_okButton.getPreferredSize();
		// The y coordinate leaves room for twice the button's height under the frame; with a
		// 1080-pixel screen, a 400-pixel frame and a 25-pixel button, y is 1080 - 400 - 50 = 630.
		frame.setLocation(0, screenSize.height - frameSize.height - 2 * buttonSize.height);
		frame.setVisible(true); 
	}

	static public void main(String[] args)
	{
		Demo program = new Demo();
		program.showFrame(args);
	}

	static class DemoFrame extends Frame
	{
		private final Demo outer; 
		DemoFrame(Demo outer, String text)
		{
			super(text);
			this.outer = outer;
		}
	}
}
