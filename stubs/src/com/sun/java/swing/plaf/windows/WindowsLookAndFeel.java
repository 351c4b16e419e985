/*
 * Stand-in for the JDK's Windows look and feel, which exists only in the JDK for Windows.
 * JGoodies' com.jgoodies.looks.windows.WindowsLookAndFeel extends it; this stand-in lets that
 * class compile and run here, showing Metal's look. Its defaults are a fresh Metal look and
 * feel's, so JGoodies' Windows UI classes are never asked for.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {

	private static final long serialVersionUID = 1L;

	public UIDefaults getDefaults() {
		return new MetalLookAndFeel().getDefaults();
	}
}
