/*
 * A bare lightweight Component whose constructor enables no event mask bits.
 */
package com.pritazo;

import java.awt.Component;

class PlaceholderComponent extends Component
{
	public PlaceholderComponent()
	{
		enableEvents(0);
	}
}
