/*
 * Marker interface with no members; it declares nothing for implementers.
 */
package app.base.fragment;

public interface Marker2 {
}
