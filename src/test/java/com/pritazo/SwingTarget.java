package com.pritazo;

import java.awt.FlowLayout;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

/**
 * A small Swing program for the spy to watch.
 */
public class SwingTarget
{
	static JSlider slider = new JSlider();
	static JTextField text = new JTextField("text", 10);
	static JList list = new JList(new String[] { "one", "two", "three" });
	static JTable table = new JTable(2, 2);
	static JTree tree = new JTree();

	public static void main(String[] args)
	{
		JFrame frame = new JFrame("Swing target");
		frame.getContentPane().setLayout(new FlowLayout());
		frame.getContentPane().add(slider);
		frame.getContentPane().add(text);
		frame.getContentPane().add(list);
		frame.getContentPane().add(table);
		tree.setEditable(true);
		frame.getContentPane().add(tree);
		frame.pack();
		frame.setLocation(700, 100);
		frame.setVisible(true);
	}
}
