package app.data;

import java.io.Serializable;

/**
 * ShortcutItem for AppShortcuts.
 */
public class ShortcutItem implements Serializable {
}
