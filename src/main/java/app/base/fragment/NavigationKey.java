package app.base.fragment;

/**
 * Key naming a destination that Navigator can open. StartScreenRegistry.StartScreen is the only
 * kind Navigator accepts.
 */
public interface NavigationKey {
}
