package core.mobile.device.shortcuts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.service.strings.AppStrings;
import app.mobile.data.model.account.Account2;

/**
 * A launcher shortcut ready to publish: the enabled configured entries, ordered by precedence,
 * and optionally one entry per account.
 */
public class ShortcutItem implements Serializable {

	public final String id;
	public final String label;
	/** Image alias of the icon. */
	public final String image;
	/** Canonical name of the activity or fragment opened. */
	public final String target;
	public final boolean noLoginRequired;
	public final boolean hostedFragment;
	/** Lower ranks come first. */
	public final int rank;
	/** The account opened, for an account shortcut; null otherwise. */
	public final String accountNumber;

	public ShortcutItem(String id, String label, String image, String target, boolean noLoginRequired,
			boolean hostedFragment, int rank, String accountNumber) {
		this.id = id;
		this.label = label;
		this.image = image;
		this.target = target;
		this.noLoginRequired = noLoginRequired;
		this.hostedFragment = hostedFragment;
		this.rank = rank;
		this.accountNumber = accountNumber;
	}

	/** @return the enabled entries, by precedence */
	public static List<ShortcutItem> fromShortcuts(app.data.ShortcutItem[] shortcuts) {
		List<ShortcutItem> result = new ArrayList<>();
		for (app.data.ShortcutItem item : shortcuts) {
			if (!AppStrings.instance.getFlag(item.enabledFlagRes)) {
				continue;
			}
			int rank = AppStrings.instance.getInt(item.precedenceRes, Integer.MAX_VALUE);
			result.add(new ShortcutItem(item.target, AppStrings.instance.getString(item.labelRes),
					AppStrings.instance.getImage(item.imageRes), item.target, item.noLoginRequired,
					item.hostedFragment, rank, null));
		}
		Collections.sort(result, (a, b) -> Integer.compare(a.rank, b.rank));
		return result;
	}

	/** Same as {@link #fromShortcuts}. */
	public static List<ShortcutItem> defaults(app.data.ShortcutItem[] shortcuts) {
		return fromShortcuts(shortcuts);
	}

	/**
	 * The enabled entries with one more entry per account, each opening the accounts screen on
	 * that account, ranked right after the accounts entry.
	 */
	public static List<ShortcutItem> forAccounts(app.data.ShortcutItem[] shortcuts, List<Account2> accounts) {
		List<ShortcutItem> items = fromShortcuts(shortcuts);
		if (accounts == null || shortcuts.length == 0) {
			return items;
		}
		ShortcutItem accountsEntry = null;
		for (ShortcutItem item : items) {
			if (item.target != null && item.target.equals(shortcuts[0].target)) {
				accountsEntry = item;
			}
		}
		if (accountsEntry == null) {
			return items;
		}
		List<ShortcutItem> result = new ArrayList<>();
		for (ShortcutItem item : items) {
			result.add(item);
			if (item == accountsEntry) {
				for (Account2 account : accounts) {
					String label = account.getNickname() != null ? account.getNickname().toString() : account.getName();
					result.add(new ShortcutItem(item.id + ":" + account.getAccountNumber(), label, item.image,
							item.target, false, item.hostedFragment, item.rank, account.getAccountNumber()));
				}
			}
		}
		return result;
	}
}
