/*
 * Marker interface with no methods; Navigator implements it.
 */
package app.base.fragment;

public interface Navigable {

}
