/*
 * Interface with no members; DormantSessionHandler is an implementer.
 */
package app.base.fragment;

public interface SessionHandler {
}
