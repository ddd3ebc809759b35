// Stand-in for AFreeChart's RectangleEdge, written from this app's callers only.
package org.afree.ui;

/**
 * The edge of an area where something (a legend) is placed.
 */
public enum RectangleEdge {
	TOP, BOTTOM
}
