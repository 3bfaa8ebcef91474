/*
 * Interface with no members; MarketingMessageNavigator implements it and adds its own method.
 */
package app.base.fragment;

public interface MessageNavigator {
}
