package com.galnorex.Utils;

/**
 * BackgroundActivity constructs one and calls nothing on it yet.
 */
public class BackgroundHelper {
}
