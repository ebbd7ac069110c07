package com.dornevia.playjoy.Models;

/**
 * The DP category list: the same shape as the GIF one.
 */
public class Categorydp extends Categorygif {
}
