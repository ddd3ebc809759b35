/*
 * Declares an empty listener interface that has no methods to implement.
 */
package de.quavador.asthmalavista.content;

public interface OnTextUpdatedListener {

}
