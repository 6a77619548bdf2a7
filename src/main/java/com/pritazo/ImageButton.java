package com.pritazo;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.net.URL;

/**
 * A canvas-based button drawn with neutral, hover and pressed
 * images; it can optionally latch in the selected state.
 */
public class ImageButton
	    extends Canvas
	{
	protected ActionListener actionListener = null;
        
    int imageWidth;
    int imageHeight;

    boolean hovered;
    boolean pressed;
    boolean armed;
    boolean enabled;
    boolean latching;
    boolean selected;
    Image upImage;
    Image downImage;
    Image neutralImage;
    Image disabledImage;

    /**
     * Non-latching button. neutral is drawn idle, up on hover and down while pressed
     * or selected.
     */
    public ImageButton(URL neutral, URL up, URL down)
    	{
    	this(neutral, up, down, false);
    	}
    	     
    public ImageButton(URL neutral, URL up, URL down, boolean isLatching)
        {
        latching = isLatching;
        selected = false;
		hovered = false;
		pressed = false;
		armed = false;
		enabled = true;
        loadImages(neutral, up, down);
        // Uses the sizes set by loadImages, so the images must load first.
        setSize(imageWidth, imageHeight);
        addMouseListener(new ImageButtonMouseListener(this));
        addMouseMotionListener(new ImageButtonMotionListener(this));
        }
        
    public void loadImages(URL neutral, URL up, URL down)
        {
		try
			{
			Log.logAtLevel(4096, "InitImage "+getToolkit()+" "+neutral+" "+up+" "+down);
			upImage = up == null ? null : getToolkit().getImage(up);
			downImage = down == null ? null : getToolkit().getImage(down);
			neutralImage = neutral == null ? null : getToolkit().getImage(neutral);
			MediaTracker tracker = new MediaTracker(this);
			if(upImage != null)
				tracker.addImage(upImage, 0);
			if(downImage != null)
				tracker.addImage(downImage, 1);
			if(neutralImage != null)
				tracker.addImage(neutralImage, 2);
	        // Blocks until every tracked image has loaded or failed, so the sizes can be read
	        // below.
	        tracker.waitForAll();
	        }
		catch(InterruptedException ie)
			{
			ie.printStackTrace();
			}	
		disabledImage = null;		
		// Without a hover image, the button is 16x16 and has no disabled image. Otherwise the
		// hover image alone decides the size.
		if(upImage == null)
			{
			imageWidth = 16;
			imageHeight = 16;
			}
		else
		        {
			// The disabled image is the hover image at half opacity (see DisabledImageFilter).
			disabledImage = createImage(new FilteredImageSource(upImage.getSource(), 
				new DisabledImageFilter(this)));
	        imageWidth = upImage.getWidth(this);
    	    imageHeight = upImage.getHeight(this);
    	    }
        }

   
    public boolean isSelected()
        {
        return selected; 
        }
        
    public void setSelected(boolean selected)
        {
        this.selected = selected;
        repaint();
        }
    	
    /**
     * Priority: neither hovered nor selected draws the idle image; armed or selected draws the
     * pressed image; otherwise the hover image if enabled, else the disabled image. A selected
     * latching button always shows the pressed image.
     */
    public void paint(Graphics g)
        {
        if ((hovered || selected) == false)
            {
            if(neutralImage != null)
                g.drawImage(neutralImage, 0, 0, this);
            }
        else if((armed || selected))
            {
            if(downImage != null)
                g.drawImage(downImage, 0, 0, this);
            }
        else if (enabled)
            {
            if(upImage != null)
                g.drawImage(upImage, 0, 0, this);
            }
        else if (disabledImage != null)
            g.drawImage(disabledImage, 0, 0, this);
        }

    /**
     * Keeps its own flag, which the mouse listener checks before accepting a press.
     */
    public void setEnabled(boolean b)
    	{
    	enabled = b;
    	repaint();
    	}
    
    public boolean isEnabled()
    	{
    	return enabled;
    	}   
	/**
	 * Adds the specified action listener to receive action events from this
	 * button.
	 * @param l the action listener
	 */
	public void addActionListener(ActionListener l)
		{
		// AWTEventMulticaster chains listeners; add with a null chain returns the single listener.
		actionListener = AWTEventMulticaster.add(actionListener, l);
		}
	
	/**
	 * Removes the specified action listener so it no longer receives action
	 * events from this button.
	 * @param l the action listener
	 */
	public void removeActionListener(ActionListener l)
		{
		actionListener = AWTEventMulticaster.remove(actionListener, l);
		}
	
	void updateHover(MouseEvent e)
	    {
	    boolean dirty = false;
	    Point p = e.getPoint();
	    // The bounds test is strict at 0. With a 16-pixel-wide image, x from 1 to 15 counts as
	    // inside. Press and release use the same test.
	    if(p.x < imageWidth && p.y < imageHeight && p.x > 0 && p.y > 0)
	        {
	        if(!hovered)
	            {
	            hovered = true;
	            dirty = true;
	            }
	        // Dragging back inside while the button is held re-arms it.
	        if(pressed)
	            {
	            if(!armed)
	                {
	                armed = true;
	                dirty = true;
	                }
	            }
	        }
        else
            {
            if(hovered)
                {
                hovered = false;
                dirty = true;
                }
            if(armed)
                {
                armed = false;
                dirty = true;
                }
            }
        if(dirty)
        	repaint();
	    }
	    

	public Dimension getPreferredSize()
		{
		return new Dimension(imageWidth, imageHeight);
		}
		
	/**
	 * Gets the min size of the button
	 * @return the min size
	 */
	public Dimension getMinimumSize()
		{
		return getPreferredSize();
		}	
	    	
    public static class ImageButtonMouseListener
	    extends MouseAdapter
	    {
	    private final ImageButton owner;
	    
	    public ImageButtonMouseListener(ImageButton owner)
	        {
	        this.owner = owner;
	        }
        
         public void mousePressed(MouseEvent event) 
                {
                Point loc = event.getPoint();
                if(loc.x < owner.imageWidth && loc.y < owner.imageHeight && loc.x > 0 && loc.y > 0)
                    {
                    // Presses on a disabled button, or on one already selected, are ignored.
                    if(owner.enabled && !owner.selected)
                        {
                        owner.pressed = true;
                        owner.armed = true;
                        owner.repaint();
                        }
                    }
                }
                
        public void mouseReleased(MouseEvent event)
                {
                // A latching button flips its state on every release, before any action fires.
                if(owner.latching)
                    {
                    if (!owner.selected)
                        owner.selected = true;
                    else
                        owner.selected = false;
                    owner.repaint();
                    }
                Point loc = event.getPoint();
                if(owner.armed)
                    {
                    owner.armed = false;
                    owner.repaint();
                    }
                // The action fires only when the release is inside and the press was accepted. Its
                // source is the button, its id 0 and its command "click".
                if(loc.x < owner.imageWidth && loc.y < owner.imageHeight && loc.x > 0 && loc.y > 0)
                    {
                    if(owner.pressed)
                        {
                        ActionEvent ae = 
                            new ActionEvent(event.getComponent(), 0, "click");	
                        if (owner.actionListener != null) owner.actionListener.actionPerformed(ae);
                        }
                    }
                // Cleared on every release, so the next click needs a new press.
                owner.pressed = false;
                }
                
        public void mouseExited(MouseEvent e)
            {
            if(owner.hovered)
                {
                owner.hovered = false;
                owner.repaint();
                }
            }
        
        public void mouseEntered(MouseEvent e)
            {
            if(!owner.hovered)
                {
                owner.hovered = true;
                owner.repaint();
                }
            }
	    }
	    
    public static class ImageButtonMotionListener
	    extends MouseMotionAdapter
	    {
	    private final ImageButton owner;
	    
	    public ImageButtonMotionListener(ImageButton owner)
	        {
	        this.owner = owner;
	        }
        
        /**
         * Drags and plain moves both update hover and armed.
         */
        public void mouseDragged(MouseEvent e)
            {
            owner.updateHover(e);
            }
            
        public void mouseMoved(MouseEvent e)
            {
            owner.updateHover(e);
            }
            
	    }


	    	
    static class DisabledImageFilter extends RGBImageFilter
        {
        private final ImageButton owner;
        
        public DisabledImageFilter(ImageButton owner)
            {
            this.owner = owner;
            // filterRGB ignores x and y, so a color palette can be filtered in place of each
            // pixel.
            this.canFilterIndexColorModel = true;
            }
            
        public int filterRGB(int x, int y, int rgb)
            {
            // Keeps the RGB and sets alpha to 0x80. For example, 0xFF336699 becomes 0x80336699.
            return (rgb & 0xffffff) | 0x80000000;
            }
        }


	}
