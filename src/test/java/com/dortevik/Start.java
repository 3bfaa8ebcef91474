package com.dortevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import bank.BankServer;

/**
 * The host's part of running the app: starts the bank server's replacement in-process (unless
 * -Ddh21377.server names one), launches the launcher activity and follows the app as Android would
 * (activities started are launched with their intent, results go back to the caller, finished ones
 * go away, permissions asked for are granted). It runs the steps of -Dsteps, separated by ';':
 * type:ID=TEXT, tap:ID-or-shown-text, back. After the start and each step it prints the screen and
 * saves target/start-N.png. A step whose view is not found stops the run with a message.
 * Run: mvn test -Dtest=Start -Dsteps="type:txt_username=jordan;type:txt_password=Harbor-2718;tap:Log in"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp")
public class Start {

    /** An activity launched, with the one that started it and how. */
    private static final class Entry {
        ActivityController<? extends Activity> controller;
        Entry caller;
        ShadowActivity.IntentForResult request;
        boolean stopped;
        final List<Entry> results = new ArrayList<>();

        Activity activity() {
            return controller.get();
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final Set<Object> permissionsAnswered = new HashSet<>();

    @Test
    public void start() throws Exception {
        BankServer server = null;
        if (System.getProperty("dh21377.server", "").isEmpty()) {
            server = new BankServer(BankServer.load()).listen(0);
            System.setProperty("dh21377.server", server.url());
        }
        System.out.println("Bank server: " + System.getProperty("dh21377.server"));
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            launch(main, null, null);
            follow();
            show(0, "start");
            String[] steps = System.getProperty("steps", "").split(";");
            for (int n = 1; n <= steps.length && !steps[n - 1].trim().isEmpty(); n++) {
                String step = steps[n - 1].trim();
                String problem;
                try {
                    problem = step(step);
                } catch (Throwable e) {
                    e.printStackTrace(System.out);
                    problem = "the app failed: " + e;
                }
                if (problem != null) {
                    System.out.println("Step " + n + " (" + step + "): " + problem + ". Stopped.");
                    break;
                }
                follow();
                if (stack.isEmpty()) {
                    System.out.println("The app has closed.");
                    break;
                }
                show(n, step);
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** @return null when done, else why the step could not be done */
    private String step(String step) {
        if (step.equals("back")) {
            List<View> windows = windows();
            Dialog dialog = dialogOf(windows.get(windows.size() - 1));
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                top().activity().onBackPressed();
            }
            return null;
        }
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String target = colon < 0 ? "" : step.substring(colon + 1);
        if (verb.equals("type")) {
            int equals = target.indexOf('=');
            String name = equals < 0 ? target : target.substring(0, equals);
            View view = find(name, false);
            if (view instanceof TextInputLayout) {
                view = ((TextInputLayout) view).getEditText();
            }
            if (!(view instanceof TextView)) {
                return "no text field with the id '" + name + "' on this screen";
            }
            view.requestFocus();
            ((TextView) view).setText(equals < 0 ? "" : target.substring(equals + 1));
            return null;
        }
        if (verb.equals("tap")) {
            PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
            if (menu != null && shadowOf(menu).isShowing()) {
                for (int i = 0; i < menu.getMenu().size(); i++) {
                    MenuItem item = menu.getMenu().getItem(i);
                    if (target.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                        menu.dismiss();
                        if (shadowOf(menu).getOnMenuItemClickListener() != null) {
                            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                        }
                        return null;
                    }
                }
            }
            View view = find(target, true);
            if (view == null) {
                return "no view with the id or text '" + target + "' on this screen";
            }
            if (!view.isEnabled()) {
                return "'" + target + "' is disabled";
            }
            tap(view);
            return null;
        }
        return "unknown step (use type:ID=TEXT, tap:ID-or-text, back)";
    }

    /** Taps the view as a finger would: its own click, its list row's item click, or its clickable parent's. */
    private static void tap(View view) {
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            if (v.hasOnClickListeners() || v instanceof CompoundButton) {
                v.performClick();
                return;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            if (parent instanceof RecyclerView) {
                v.performClick();
                return;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        view.performClick();
    }

    /** @return the shown view with the id name (or, if byText, the shown text), topmost window first */
    private View find(String name, boolean byText) {
        Context context = top().activity();
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "id", "android");
        }
        List<View> windows = windows();
        for (int pass = 0; pass < (byText ? 3 : 1); pass++) {
            for (int w = windows.size() - 1; w >= 0; w--) {
                View found = find(windows.get(w), pass, id, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** pass 0: by id, 1: by text or description, 2: by text ignoring case */
    private static View find(View view, int pass, int id, String name) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (pass == 0 && id != 0 && view.getId() == id
                || pass == 1 && (name.equals(String.valueOf(text).trim()) || name.equals(String.valueOf(view.getContentDescription())))
                || pass == 2 && text != null && name.equalsIgnoreCase(text.toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), pass, id, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Does what Android would after the app ran: grants permissions, launches, finishes, returns results. */
    private void follow() throws Exception {
        for (boolean changed = true; changed; ) {
            SignedIn.settle();
            changed = false;
            for (Entry entry : new ArrayList<>(stack)) {
                ShadowActivity.PermissionsRequest asked = shadowOf(entry.activity()).getLastRequestedPermission();
                if (asked != null && permissionsAnswered.add(asked)) {
                    System.out.println("(permission granted: " + String.join(", ", asked.requestedPermissions) + ")");
                    shadowOf(entry.activity().getApplication()).grantPermissions(asked.requestedPermissions);
                    int[] granted = new int[asked.requestedPermissions.length];
                    entry.activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
                    changed = true;
                }
            }
            ShadowActivity.IntentForResult started;
            while (!stack.isEmpty() && (started = shadowOf(top().activity()).getNextStartedActivityForResult()) != null) {
                shadowOf(top().activity()).getNextStartedActivity(); // the same start, in the other list
                changed |= launch(started.intent, top(), started);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry entry = stack.get(i);
                if (entry.activity().isFinishing()) {
                    close(entry);
                    if (entry.caller != null && stack.contains(entry.caller) && entry.request.requestCode >= 0) {
                        entry.caller.results.add(entry);
                    }
                    changed = true;
                }
            }
            Entry top = stack.isEmpty() ? null : top();
            if (top != null && top.stopped) {
                top.controller.restart();
                for (Entry result : top.results) {
                    shadowOf(top.activity()).receiveResult(result.request.intent,
                            shadowOf(result.activity()).getResultCode(), shadowOf(result.activity()).getResultIntent());
                }
                top.results.clear();
                top.controller.resume().topActivityResumed(true);
                top.stopped = false;
                changed = true;
            }
        }
    }

    /** Launches the activity of the intent on top, as Android would; @return whether one was launched */
    private boolean launch(Intent intent, Entry caller, ShadowActivity.IntentForResult request) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : info != null && info.activityInfo.packageName.equals(app.getPackageName()) ? info.activityInfo.name : null;
        if (name == null) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                System.out.println("(leaves the app, not followed: " + intent + ")");
            }
            return false;
        }
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            new ArrayList<>(stack).forEach(this::close);
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                && stack.stream().anyMatch(e -> e.activity().getClass() == type)) {
            while (stack.get(stack.size() - 1).activity().getClass() != type) {
                close(stack.get(stack.size() - 1));
            }
            close(stack.get(stack.size() - 1));
        }
        Entry below = stack.isEmpty() ? null : top();
        if (below != null && !below.stopped) {
            below.controller.pause();
        }
        Entry entry = new Entry();
        entry.caller = caller;
        entry.request = request;
        entry.controller = Robolectric.buildActivity(type, intent).setup();
        stack.add(entry);
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
        return true;
    }

    private void close(Entry entry) {
        if (!entry.stopped) {
            entry.controller.pause().stop();
        }
        entry.controller.destroy();
        stack.remove(entry);
    }

    private Entry top() {
        return stack.get(stack.size() - 1);
    }

    /** @return the windows of the top activity, bottom first: the activity's, then its dialogs and popups */
    private List<View> windows() {
        Activity activity = top().activity();
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root != windows.get(0) && root.getVisibility() == View.VISIBLE && activityOf(root.getContext()) == activity) {
                windows.add(root);
            }
        }
        return windows;
    }

    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static Dialog dialogOf(View root) {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.getWindow() != null && d.getWindow().peekDecorView() == root).findFirst().orElse(null);
    }

    /** Prints the screen's name and texts and saves its picture to target/start-N.png. */
    private void show(int n, String step) throws Exception {
        Activity activity = top().activity();
        StringBuilder name = new StringBuilder(activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            fragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), name);
        }
        List<View> windows = windows();
        for (View window : windows.subList(1, windows.size())) {
            Dialog dialog = dialogOf(window);
            name.append(" + ").append(dialog != null ? dialog.getClass().getSimpleName() : "window");
        }
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        boolean menuShown = menu != null && shadowOf(menu).isShowing();
        System.out.println("\n=== " + n + ". " + step + " -> " + name + (menuShown ? " + PopupMenu" : ""));
        for (View window : windows) {
            printTexts(window);
        }
        for (int i = 0; menuShown && i < menu.getMenu().size(); i++) {
            System.out.println("  [menu] " + menu.getMenu().getItem(i).getTitle());
        }
        View screen = windows.get(0);
        Bitmap picture = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        for (View window : windows.subList(1, windows.size())) {
            canvas.save();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File("target/start-" + n + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (picture: " + file.getPath() + ")");
    }

    private static void fragments(List<Fragment> fragments, StringBuilder name) {
        for (Fragment fragment : fragments) {
            boolean dialog = fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing();
            if (fragment.isVisible() || dialog) {
                name.append(" > ").append(fragment.getClass().getSimpleName());
                fragments(fragment.getChildFragmentManager().getFragments(), name);
            }
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            View named = view;
            while (named.getId() <= 0 && named.getParent() instanceof View) {
                named = (View) named.getParent(); // a TextInputLayout's field goes by the layout's id
            }
            String id = named.getId() > 0 ? view.getResources().getResourceEntryName(named.getId()) : "field";
            CharSequence text = field.getTransformationMethod() instanceof PasswordTransformationMethod
                    ? "*".repeat(field.length()) : field.getText();
            System.out.println("  [" + id + "] " + text + (text.length() == 0 && field.getHint() != null ? "(" + field.getHint() + ")" : ""));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
