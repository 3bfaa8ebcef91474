package com.dortevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.provider.MediaStore;
import android.graphics.Canvas;
import android.text.method.PasswordTransformationMethod;
import android.view.*;
import android.widget.*;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import app.core.service.strings.AppStrings;
import bank.BankServer;

/**
 * The host's part of running the app: starts the bank server's replacement in-process (unless
 * -Ddh21377.server names one), launches the launcher activity and follows the app as Android would
 * (activities started are launched with their intent, results go back to the caller, finished ones
 * go away, permissions asked for are granted; the device has a back camera whose pictures are a
 * plain image). It runs the steps of -Dsteps, separated by ';':
 * type:ID=TEXT, tap:ID-or-shown-text, scroll:ID (a list to its end), pull:ID (a list pulled down to refresh), back. After the start and each step it prints the screen and
 * saves target/start-N.png. A step that cannot be done stops the run with a message.
 * Run: mvn test -Dtest=Start -Dsteps="type:txt_username=jordan;type:txt_password=Harbor-2718;tap:Log in"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp", shadows = {Start.PlainCamera.class, Start.PostingWebView.class})
public class Start {

    /** An activity launched, with the one that started it, how, and the results waiting for it. */
    private static final class Entry {
        ActivityController<? extends Activity> controller;
        Entry caller;
        ShadowActivity.IntentForResult request;
        boolean stopped;
        final List<Entry> results = new ArrayList<>();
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
            if (!System.getProperty("aliases", "").isEmpty()) { // name=value,...: as an alias file loaded from the content url
                Map<String, String> aliases = new HashMap<>();
                Arrays.stream(System.getProperty("aliases").split(",")).map(a -> a.split("=", 2)).forEach(a -> aliases.put(a[0].trim(), a[1]));
                AppStrings.instance.setAliases(aliases);
            }
            // The native graphics look up their JNI classes once: here, on the main thread, rather than first
            // on an image loader's thread, where the lookup of java.nio's classes has aborted the run.
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
            shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
            ShadowCamera.addCameraInfo(0, new Camera.CameraInfo()); // facing back
            String[] position = System.getProperty("dh21377.position", "").split(",");
            if (position.length == 2) { // the device's position, -Ddh21377.position=LATITUDE,LONGITUDE
                android.location.Location location = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
                location.setLatitude(Double.parseDouble(position[0]));
                location.setLongitude(Double.parseDouble(position[1]));
                location.setTime(System.currentTimeMillis());
                shadowOf((android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
            }
            // what the work library's start-up provider does on a device (the host starts no providers)
            androidx.work.WorkManager.initialize(app, new androidx.work.Configuration.Builder().setExecutor(Runnable::run).build());
            launch(activityToStart(app), null);
            follow();
            show(0, "start");
            String[] steps = System.getProperty("steps", "").split(";");
            for (int n = 1; n <= steps.length && !steps[n - 1].isBlank(); n++) {
                String step = steps[n - 1].trim(), problem;
                try {
                    problem = step(step);
                    follow();
                } catch (Throwable e) { // the app's own frames, where it failed
                    problem = "the app failed: " + e + Arrays.stream(e.getStackTrace()).map(String::valueOf)
                            .filter(f -> !f.matches("(java|jdk|org|sun)\\..*")).map(f -> "\n    at " + f).collect(Collectors.joining());
                }
                problem = problem == null && stack.isEmpty() ? "the app has closed" : problem;
                if (problem != null) {
                    System.out.println("\nStep " + n + " (" + step + "): " + problem + ". Stopped.");
                    break;
                }
                show(n, step);
            }
        } finally {
            Optional.ofNullable(server).ifPresent(BankServer::stop);
        }
    }

    /** @return the launcher's intent, or with -Dactivity=NAME the intent of the manifest's activity of that (simple or full) class name */
    private static Intent activityToStart(Context app) throws Exception {
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        }
        android.content.pm.ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES).activities;
        return new Intent().setClassName(app, Arrays.stream(activities).map(a -> a.name)
                .filter(a -> a.equals(name) || a.endsWith("." + name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no activity " + name + " in the manifest")));
    }

    /** The device's camera (Robolectric's, whose pictures are empty): a picture it takes is a plain grey JPEG. */
    @Implements(Camera.class)
    public static class PlainCamera extends ShadowCamera {
        @RealObject
        Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Optional.ofNullable(shutter).ifPresent(Camera.ShutterCallback::onShutter);
            Optional.ofNullable(jpeg).ifPresent(callback -> callback.onPictureTaken(picture(), camera));
        }

        public static byte[] picture() {
            Bitmap picture = Bitmap.createBitmap(320, 140, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xffd8d8d0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return out.toByteArray();
        }
    }

    /** @return null when done, else why the step could not be done */
    private String step(String step) {
        String verb = step.replaceFirst(":.*", ""), target = step.substring(Math.min(step.length(), verb.length() + 1));
        if (step.equals("back")) {
            Optional.ofNullable(dialogOf(windows().get(windows().size() - 1))).ifPresentOrElse(Dialog::onBackPressed, top()::onBackPressed);
        } else if (verb.equals("type")) {
            String name = target.replaceFirst("=.*", "");
            View view = find(name, false);
            view = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : view;
            if (!(view instanceof TextView)) {
                return "no text field with the id '" + name + "' on this screen";
            }
            view.requestFocus();
            ((TextView) view).setText(target.substring(Math.min(target.length(), name.length() + 1)));
        } else if (verb.equals("tap")) {
            Menu menu = popupMenu();
            for (int i = 0; menu != null && i < menu.size(); i++) {
                if (target.equalsIgnoreCase(String.valueOf(menu.getItem(i).getTitle()))) {
                    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
                    popup.dismiss();
                    MenuItem item = menu.getItem(i);
                    // as a finger's tap: the item's own listener, else the menu's (the popup's)
                    org.robolectric.util.ReflectionHelpers.callInstanceMethod(item, "invoke");
                    return null;
                }
            }
            View view = find(target, true);
            if (view == null && tapListItem(target)) {
                return null;
            } else if (view == null) {
                return "no view with the id or text '" + target + "' on this screen";
            } else if (!view.isEnabled()) {
                return "'" + target + "' is disabled";
            }
            tap(view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : view);
        } else if (verb.equals("scroll")) {
            View view = find(target, false);
            if (view instanceof AbsListView) { // a swipe to the list's end: its last rows are laid out
                ((AbsListView) view).setSelection(((AbsListView) view).getCount() - 1);
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
                ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
            } else {
                return "no list with the id '" + target + "' on this screen";
            }
        } else if (verb.equals("pull")) { // a list pulled down and let go: its refresh
            View view = find(target, false);
            if (!(view instanceof SwipeRefreshLayout)) {
                return "no list to pull down with the id '" + target + "' on this screen";
            }
            try {
                java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
                listener.setAccessible(true);
                ((SwipeRefreshLayout) view).setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else if (verb.equals("hold")) {
            View view = find(target, true);
            while (view != null && !view.isLongClickable()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            if (view == null) {
                return "no view with the id or text '" + target + "' to hold on this screen";
            }
            view.performLongClick();
        } else {
            return "unknown step (the steps are type:ID=TEXT, tap:ID-or-text, hold:ID-or-text, scroll:ID, pull:ID, back)";
        }
        return null;
    }

    /**
     * Taps the entry of a shown list (a menu's ListView, whose entries carry their button ids as item ids)
     * with the id name, as a row tap would; a closed drawer holding the list is opened first.
     * @return whether there was one
     */
    private boolean tapListItem(String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        List<View> views = new ArrayList<>();
        windows().forEach(window -> shown(window, views));
        for (View view : views) {
            AdapterView<?> list = view instanceof AdapterView ? (AdapterView<?>) view : null;
            for (int i = 0; id != 0 && list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItemId(i) == id) {
                    openDrawerOf(list);
                    list.performItemClick(list.getAdapter().getView(i, null, (ViewGroup) list), i, id);
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the drawer that holds the view, as a swipe from the edge would. */
    private static void openDrawerOf(View view) {
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof DrawerLayout && v != ((DrawerLayout) v.getParent()).getChildAt(0)) {
                ((DrawerLayout) v.getParent()).openDrawer(v);
            }
        }
    }

    /** Taps the view as a finger would: its own click, its list row's item click, or its clickable parent's. */
    private static void tap(View view) {
        openDrawerOf(view);
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            ViewParent parent = v.getParent();
            if (v.hasOnClickListeners() || v instanceof CompoundButton || parent instanceof RecyclerView) {
                v.performClick();
                return;
            } else if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** @return the shown view with the id name (or, if byText, the shown text or description), topmost window first */
    private View find(String target, boolean byText) {
        // name@n: the n-th shown view of that id or text (the second of two fields with one id)
        String name = target.replaceFirst("@\\d+$", "");
        int nth = name.equals(target) ? 1 : Integer.parseInt(target.substring(name.length() + 1));
        Context context = top();
        int appId = context.getResources().getIdentifier(name, "id", context.getPackageName());
        int id = appId != 0 ? appId : context.getResources().getIdentifier(name, "id", "android");
        List<View> views = new ArrayList<>();
        List<View> windows = windows();
        for (int w = windows.size() - 1; w >= 0; w--) {
            shown(windows.get(w), views);
        }
        List<Predicate<View>> ways = new ArrayList<>();
        ways.add(v -> !byText && v instanceof EditText && name.equals(fieldName(v))); // a field to type into, by the name it is printed with
        ways.add(v -> id != 0 && v.getId() == id);
        ways.add(v -> v instanceof TextInputLayout && name.equals(String.valueOf(((TextInputLayout) v).getHint())));
        View member = member(name); // a view without id or text, by the name of the shown fragment's field that holds it
        ways.add(v -> v == member);
        if (byText) {
            ways.add(v -> name.equals(text(v)) || name.equals(String.valueOf(v.getContentDescription())));
            ways.add(v -> name.equalsIgnoreCase(text(v)));
        }
        return ways.stream().map(way -> views.stream().filter(way).skip(nth - 1).findFirst().orElse(null))
                .filter(v -> v != null).findFirst().orElse(null);
    }

    /** @return the view the top activity or a shown fragment of it holds in its public field of the name (or its row's view; "a.b" for field b of field a), or null */
    private View member(String name) {
        List<Object> holders = new ArrayList<>(List.of(top()));
        if (top() instanceof FragmentActivity) {
            List<Fragment> fragments = new ArrayList<>();
            fragments(((FragmentActivity) top()).getSupportFragmentManager().getFragments(), fragments);
            fragments.stream().filter(Fragment::isVisible).forEach(holders::add);
        }
        for (Object holder : holders) {
            try {
                Object value = holder;
                for (String field : name.split("\\.")) { // a field of a field: form.field.editText
                    value = value.getClass().getField(field).get(value);
                }
                value = value != null && !(value instanceof View) ? value.getClass().getMethod("getView").invoke(value) : value;
                if (value instanceof View) {
                    return (View) value;
                }
            } catch (ReflectiveOperationException | RuntimeException e) {
                // not a field of this holder
            }
        }
        return null;
    }

    private static String text(View view) {
        return view instanceof TextView ? ((TextView) view).getText().toString().trim() : null;
    }

    /** Adds the view and its descendants that are shown, in drawing order. */
    private static void shown(View view, List<View> views) {
        // A closed drawer is reached by a swipe: its views count as shown.
        if (view.getVisibility() == View.VISIBLE || view.getParent() instanceof DrawerLayout) {
            views.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /** Does what Android does after the app ran: grants permissions, launches, finishes, returns results. */
    private void follow() throws Exception {
        for (boolean changed = true; changed && !stack.isEmpty(); ) {
            SignedIn.settle();
            changed = false;
            for (Entry entry : new ArrayList<>(stack)) {
                Activity activity = entry.controller.get();
                ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
                if (asked != null && permissionsAnswered.add(asked)) {
                    System.out.println("(permission granted: " + String.join(", ", asked.requestedPermissions) + ")");
                    shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
                    changed = true;
                }
            }
            ShadowActivity.IntentForResult started;
            while (!stack.isEmpty() && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                shadowOf(top()).getNextStartedActivity(); // the same start, in Robolectric's other list
                changed |= launch(started.intent, started);
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry entry = stack.get(i);
                if (entry.controller.get().isFinishing()) {
                    close(entry);
                    Optional.ofNullable(entry.caller).filter(c -> stack.contains(c) && entry.request.requestCode >= 0).ifPresent(c -> c.results.add(entry));
                    changed = true;
                }
            }
            Entry top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (top != null && top.stopped) { // back on top: results first, then resumed
                top.controller.restart();
                for (Entry result : top.results) {
                    shadowOf(top.controller.get()).receiveResult(result.request.intent,
                            shadowOf(result.controller.get()).getResultCode(), shadowOf(result.controller.get()).getResultIntent());
                }
                top.results.clear();
                top.controller.resume().topActivityResumed(true);
                top.stopped = false;
                changed = true;
            }
        }
    }

    /** Launches the intent's activity on top, started by the top one; @return whether one was launched */
    private boolean launch(Intent intent, ShadowActivity.IntentForResult request) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : info != null && info.activityInfo.packageName.equals(app.getPackageName()) ? info.activityInfo.name : null;
        if (name == null && MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) && request != null) {
            // the device's camera app: its picture goes where the app asked, and it answers OK
            try (OutputStream out = app.getContentResolver().openOutputStream(intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                out.write(PlainCamera.picture());
            }
            System.out.println("(the camera app takes a picture)");
            shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, null);
            return true;
        }
        if (name == null) {
            if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                System.out.println("(leaves the app, not followed: " + intent + ")");
            }
            return false;
        }
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        int cleared = stack.size(); // CLEAR_TASK: all go; CLEAR_TOP: the lowest of the type and those above it go
        for (int i = stack.size() - 1; i >= 0; i--) {
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && stack.get(i).controller.get().getClass() == type;
            cleared = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || clearTop ? i : cleared;
        }
        new ArrayList<>(stack.subList(cleared, stack.size())).forEach(this::close);
        Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1), entry = new Entry();
        entry.caller = below;
        entry.request = request;
        Optional.ofNullable(below).filter(e -> !e.stopped).ifPresent(e -> e.controller.pause());
        System.out.println("(opens " + type.getSimpleName() + ")");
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

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    /** @return the top activity's windows, bottom first: its own, then its dialogs and popups */
    private List<View> windows() {
        List<View> windows = new ArrayList<>(List.of(top().getWindow().getDecorView()));
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context context = root.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == top() && root != windows.get(0) && root.getVisibility() == View.VISIBLE) {
                windows.add(root);
            }
        }
        return windows;
    }

    private static Dialog dialogOf(View root) {
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.getWindow() != null && d.getWindow().peekDecorView() == root).findFirst().orElse(null);
    }

    private static Menu popupMenu() {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        return popup != null && shadowOf(popup).isShowing() ? popup.getMenu() : null;
    }

    /** Prints the screen's name and texts and saves its picture to target/start-N.png. */
    private void show(int n, String step) throws Exception {
        List<Fragment> fragments = new ArrayList<>();
        if (top() instanceof FragmentActivity) {
            fragments(((FragmentActivity) top()).getSupportFragmentManager().getFragments(), fragments);
        }
        StringBuilder name = new StringBuilder(top().getClass().getSimpleName());
        fragments.stream().filter(Fragment::isVisible).forEach(f -> name.append(" > ").append(f.getClass().getSimpleName()));
        List<View> windows = windows();
        for (View window : windows.subList(1, windows.size())) {
            Dialog dialog = dialogOf(window);
            name.append(" + ").append(fragments.stream().filter(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() == dialog)
                    .map(f -> (Object) f).findFirst().orElse(dialog != null ? dialog : window).getClass().getSimpleName());
        }
        Menu menu = popupMenu();
        System.out.println("\n=== " + n + ". " + step + " -> " + name + (menu != null ? " + PopupMenu" : ""));
        for (View window : windows) {
            List<View> views = new ArrayList<>();
            shown(window, views);
            views.stream().filter(v -> v instanceof TextView).forEach(Start::print);
            views.stream().filter(v -> v instanceof android.webkit.WebView).forEach(Start::printWebView);
        }
        for (int i = 0; menu != null && i < menu.size(); i++) {
            System.out.println("  [menu] " + menu.getItem(i).getTitle());
        }
        View screen = windows.get(0);
        Bitmap picture = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        for (View window : windows.subList(1, windows.size())) { // dialogs and popups drawn centred on top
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

    private static void fragments(List<Fragment> from, List<Fragment> into) {
        for (Fragment fragment : from) {
            into.add(fragment);
            fragments(fragment.getChildFragmentManager().getFragments(), into);
        }
    }

    /** @return a field's id name, or its layout's, or "field" when neither has one */
    private static String fieldName(View view) {
        View named = view;
        while ((named.getId() == View.NO_ID || named.getId() >>> 24 == 0) && named.getParent() instanceof View) {
            named = (View) named.getParent(); // not a resource id
        }
        return named.getId() >>> 24 != 0 && named.getId() != View.NO_ID ? view.getResources().getResourceEntryName(named.getId()) : "field";
    }

    /** A web view that also records what it is asked to post (Robolectric's records the rest of what it loads). */
    @Implements(android.webkit.WebView.class)
    public static class PostingWebView extends org.robolectric.shadows.ShadowWebView {
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    /** Prints what a shown web view was asked to load: an address by GET, one by POST with its data, data with its base address. */
    private static void printWebView(View view) {
        PostingWebView web = org.robolectric.shadow.api.Shadow.extract(view);
        Optional.ofNullable(web.getLastLoadedUrl()).ifPresent(url -> System.out.println("  [web view] GET " + url));
        Optional.ofNullable(web.postedUrl).ifPresent(url -> System.out.println("  [web view] POST " + url + " data: "
                + (web.postedData == null ? "" : new String(web.postedData, java.nio.charset.StandardCharsets.UTF_8))));
        Optional.ofNullable(web.getLastLoadDataWithBaseURL()).ifPresent(d -> System.out.println("  [web view] data (" + d.mimeType
                + ") at " + d.baseUrl + ": " + String.valueOf(d.data).substring(0, Math.min(200, String.valueOf(d.data).length())).replace('\n', ' ')));
        Optional.ofNullable(web.getLastLoadData()).ifPresent(d -> System.out.println("  [web view] data (" + d.mimeType
                + "): " + String.valueOf(d.data).substring(0, Math.min(200, String.valueOf(d.data).length())).replace('\n', ' ')));
    }

    /** Prints a text; a field as [its id or its layout's] text, a password as stars, an empty one with its hint. */
    private static void print(View view) {
        CharSequence text = ((TextView) view).getText();
        if (view instanceof EditText) {
            String id = fieldName(view);
            text = ((EditText) view).getTransformationMethod() instanceof PasswordTransformationMethod ? "*".repeat(text.length()) : text;
            CharSequence hint = ((EditText) view).getHint();
            System.out.println("  [" + id + "] " + text + (text.length() == 0 && hint != null ? "(" + hint + ")" : ""));
        } else if (text.length() > 0) {
            System.out.println("  " + text);
        }
    }
}
