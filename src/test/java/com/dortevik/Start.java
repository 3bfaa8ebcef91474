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
import android.webkit.WebView;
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
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;

import app.core.service.strings.AppStrings;
import bank.BankServer;

/**
 * The host's part of running the app: starts the bank server's replacement in-process (unless
 * -Ddh21377.server names one), launches the launcher activity and follows the app as Android would
 * (activities started are launched with their intent, results go back to the caller, finished ones
 * go away, permissions asked for are granted; the device has a back camera whose pictures are a
 * plain image). It runs the steps of -Dsteps, separated by ';':
 * type:ID=TEXT, tap:ID-or-shown-text, scroll:ID (a list to its end), pull:ID (a list pulled down to refresh),
 * page:NAME=VALUE&... (the shown web page's form filled in and sent), back. After the start and each step it prints the screen and
 * saves target/start-N.png. A step that cannot be done stops the run with a message.
 * Run: mvn test -Dtest=Start -Dsteps="type:txt_username=jordan;type:txt_password=Harbor-2718;tap:Log in"
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h820dp", shadows = {Start.PlainCamera.class, Start.Browser.class, Start.KnownPlaces.class, Start.ManagedDialogs.class})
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

    /**
     * The device's web view. Robolectric's runs no page: this one keeps the address, method and data that it was
     * asked to load, tells the app's client that a page it asked for loaded and finished, shows the bank server's pages as text, and, for the step page:, does what a browser does with
     * the page's form: sends it, follows a redirect (asking the app's WebViewClient first), tells the client that
     * the next page finished, and runs that page's calls of the app's JavaScript interfaces (NAME.method('text', ...)).
     */
    @Implements(WebView.class)
    public static class Browser extends ShadowWebView {
        @RealObject
        WebView web;
        String url, method;
        byte[] data;
        Map<String, String> headers = Map.of();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            super.loadUrl(url);
            shows(url, "GET", null);
        }

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            super.loadUrl(url, headers);
            shows(url, "GET", null);
            this.headers = url.startsWith("javascript:") ? this.headers : headers;
            finished(url);
        }

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            shows(url, "POST", postData);
            finished(url);
        }

        /** Tells the app's client, once the app's call is over, that the page it asked for loaded and finished (as Android does). */
        private void finished(String url) {
            android.webkit.WebViewClient client = getWebViewClient();
            if (client != null && !url.startsWith("javascript:")) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                    client.onLoadResource(web, url);
                    client.onPageFinished(web, url);
                });
            }
        }

        private void shows(String url, String method, byte[] data) {
            if (!url.startsWith("javascript:")) { // a script run in the page, not a page
                this.url = url;
                this.method = method;
                this.data = data;
                this.headers = Map.of();
            }
        }

        void print() {
            Optional.ofNullable(getLastLoadDataWithBaseURL()).ifPresent(d -> System.out.println("  [web page] data (" + d.mimeType + ") at "
                    + d.baseUrl + ": " + String.valueOf(d.data).substring(0, Math.min(200, String.valueOf(d.data).length())).replace('\n', ' ')));
            Optional.ofNullable(getLastLoadData()).ifPresent(d -> System.out.println("  [web page] data (" + d.mimeType + "): "
                    + String.valueOf(d.data).substring(0, Math.min(200, String.valueOf(d.data).length())).replace('\n', ' ')));
            if (url == null) {
                return;
            }
            System.out.println("  [web page] " + method + " " + url + (data != null ? " (" + new String(data, java.nio.charset.StandardCharsets.UTF_8) + ")" : ""));
            String html = url.startsWith(System.getProperty("dh21377.server")) ? fetch(url, method, data, headers)[1] : "";
            System.out.println(Arrays.stream(html.replaceAll("(?is)<(script|style).*?</\\1>", "").replaceAll("(?s)<[^>]*>", "\n").split("\n"))
                    .map(String::trim).filter(t -> !t.isEmpty()).map(t -> "    " + t).collect(Collectors.joining("\n")).replaceFirst("^$", "    (no text)"));
            java.util.regex.Matcher input = java.util.regex.Pattern.compile("(?i)<(input|select|textarea)\\b[^>]*>").matcher(html);
            while (input.find()) {
                if (!"hidden".equalsIgnoreCase(attribute(input.group(), "type"))) {
                    System.out.println("    [" + attribute(input.group(), "name") + "] " + attribute(input.group(), "value"));
                }
            }
        }

        /** @return null when the form was sent, else why not */
        String submit(WebView view, String values) {
            if (url == null) {
                return "the web view has loaded no page";
            }
            java.util.regex.Matcher form = java.util.regex.Pattern.compile("(?is)<form\\b([^>]*)>(.*?)</form>").matcher(fetch(url, method, data, headers)[1]);
            if (!form.find()) {
                return "the web page has no form";
            }
            Map<String, String> fields = new LinkedHashMap<>();
            java.util.regex.Matcher input = java.util.regex.Pattern.compile("(?i)<(input|select|textarea)\\b[^>]*>").matcher(form.group(2));
            while (input.find()) {
                Optional.ofNullable(attribute(input.group(), "name")).ifPresent(name -> fields.put(name, Optional.ofNullable(attribute(input.group(), "value")).orElse("")));
            }
            for (String pair : values.split("&")) {
                String name = pair.replaceFirst("=.*", "");
                if (!fields.containsKey(name)) {
                    return "the page's form has no field '" + name + "'";
                }
                fields.put(name, pair.substring(Math.min(pair.length(), name.length() + 1)));
            }
            String query = fields.entrySet().stream().map(f -> java.net.URLEncoder.encode(f.getKey(), java.nio.charset.StandardCharsets.UTF_8) + "="
                    + java.net.URLEncoder.encode(f.getValue(), java.nio.charset.StandardCharsets.UTF_8)).collect(Collectors.joining("&"));
            String action = java.net.URI.create(url).resolve(Optional.ofNullable(attribute(form.group(1), "action")).orElse(url)).toString();
            boolean post = "post".equalsIgnoreCase(attribute(form.group(1), "method"));
            String[] page = post ? fetch(action, "POST", query.getBytes(java.nio.charset.StandardCharsets.UTF_8)) : fetch(action + (action.contains("?") ? "&" : "?") + query, "GET", null);
            if (page[0] != null) { // a redirect: the app's client may take it
                if (getWebViewClient() != null && getWebViewClient().shouldOverrideUrlLoading(view, page[0])) {
                    return null;
                }
                String next = page[0];
                shows(next, "GET", null);
                Optional.ofNullable(getWebViewClient()).ifPresent(client -> client.onLoadResource(view, next));
                page = next.startsWith(System.getProperty("dh21377.server")) ? fetch(next, "GET", null) : new String[] {null, ""};
            } else {
                shows(post ? action : action + "?" + query, post ? "POST" : "GET", post ? query.getBytes(java.nio.charset.StandardCharsets.UTF_8) : null);
            }
            Optional.ofNullable(getWebViewClient()).ifPresent(client -> client.onPageFinished(view, url));
            java.util.regex.Matcher call = java.util.regex.Pattern.compile("(\\w+)\\.(\\w+)\\(((?:'(?:[^'\\\\]|\\\\.)*'|\"(?:[^\"\\\\]|\\\\.)*\"|[^)'\"])*)\\)").matcher(
                    java.util.regex.Pattern.compile("(?is)<script[^>]*>(.*?)</script>").matcher(page[1]).results().map(m -> m.group(1)).collect(Collectors.joining("\n")));
            while (call.find()) {
                Object bridge = getJavascriptInterface(call.group(1));
                if (bridge != null) {
                    run(bridge, call.group(2), call.group(3));
                }
            }
            return null;
        }

        /** Calls the bridge's method with the script's arguments, on a thread of its own, as a page's script does. */
        private static void run(Object bridge, String name, String arguments) {
            List<String> values = new ArrayList<>();
            java.util.regex.Matcher argument = java.util.regex.Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'|\"((?:[^\"\\\\]|\\\\.)*)\"|([^,\\s]+)").matcher(arguments);
            while (argument.find()) {
                String value = argument.group(3) != null ? argument.group(3) : argument.group(1) != null ? argument.group(1) : argument.group(2);
                values.add(value.replaceAll("\\\\(.)", "$1"));
            }
            Arrays.stream(bridge.getClass().getMethods()).filter(m -> m.getName().equals(name) && m.getParameterCount() == values.size()
                    && m.isAnnotationPresent(android.webkit.JavascriptInterface.class)).findFirst().ifPresent(method -> {
                Thread thread = new Thread(() -> {
                    try {
                        method.invoke(bridge, values.toArray());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
                thread.start();
                try {
                    thread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }

        /** @return the redirect's address (or null) and the page's text */
        private static String[] fetch(String address, String method, byte[] data) {
            return fetch(address, method, data, Map.of());
        }

        /** @return the redirect's address (or null) and the page's text, asked for with the headers that the app gave */
        private static String[] fetch(String address, String method, byte[] data, Map<String, String> headers) {
            try {
                java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(address).openConnection();
                headers.forEach(http::setRequestProperty);
                http.setInstanceFollowRedirects(false);
                http.setRequestMethod(method);
                if (data != null) {
                    http.setDoOutput(true);
                    http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    http.getOutputStream().write(data);
                }
                int code = http.getResponseCode();
                String location = code / 100 == 3 ? java.net.URI.create(address).resolve(http.getHeaderField("Location")).toString() : null;
                try (java.io.InputStream in = code >= 400 ? http.getErrorStream() : http.getInputStream()) {
                    return new String[] {location, in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)};
                }
            } catch (java.io.IOException e) {
                return new String[] {null, "(the page could not be loaded: " + e + ")"};
            }
        }

        private static String attribute(String tag, String name) {
            java.util.regex.Matcher value = java.util.regex.Pattern.compile("(?i)\\s" + name + "\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(tag);
            return value.find() ? android.text.Html.fromHtml(value.group(2) != null ? value.group(2) : value.group(3) != null ? value.group(3) : value.group(4), 0).toString() : null;
        }
    }

    /**
     * An activity's managed dialogs (showDialog with arguments) are made by onCreateDialog(id, args) and
     * onPrepareDialog(id, dialog, args), as Android makes them; Robolectric's activity asks onCreateDialog(id) only.
     */
    @Implements(Activity.class)
    public static class ManagedDialogs extends ShadowActivity {
        @RealObject
        Activity activity;

        @Implementation
        @Override
        @SuppressWarnings("unchecked")
        protected boolean showDialog(int id, android.os.Bundle args) {
            // super: the dialog made before (onPrepareDialog with the arguments), else onCreateDialog(id)
            if (super.showDialog(id, args) || args == null) {
                return getDialogById(id) != null;
            }
            android.app.Dialog dialog = org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onCreateDialog",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, id),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.os.Bundle.class, args));
            if (dialog == null) {
                return false;
            }
            dialog.create();
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onPrepareDialog",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, id),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.app.Dialog.class, dialog),
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.os.Bundle.class, args));
            try {
                java.lang.reflect.Field made = ShadowActivity.class.getDeclaredField("dialogForId");
                made.setAccessible(true);
                ((Map<Integer, android.app.Dialog>) made.get(this)).put(id, dialog);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            dialog.show();
            return true;
        }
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

    /**
     * The device's geocoder (Robolectric's ShadowGeocoder gives one list for every name and does not answer the
     * blocking search by name of SDK 35): the places of -Ddh21377.places="ADDRESS=LATITUDE,LONGITUDE|..." are
     * found by their address, any other address is not found.
     */
    @Implements(android.location.Geocoder.class)
    public static class KnownPlaces {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<android.location.Address> getFromLocationName(String name, int most) {
            List<android.location.Address> found = new ArrayList<>();
            for (String place : System.getProperty("dh21377.places", "").split("\\|")) {
                String[] point = place.substring(place.lastIndexOf('=') + 1).split(",");
                if (place.contains("=") && place.substring(0, place.lastIndexOf('=')).trim().equalsIgnoreCase(name.trim()) && found.size() < most) {
                    android.location.Address address = new android.location.Address(Locale.getDefault());
                    address.setAddressLine(0, name.trim());
                    address.setLatitude(Double.parseDouble(point[0].trim()));
                    address.setLongitude(Double.parseDouble(point[1].trim()));
                    found.add(address);
                }
            }
            return found;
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
            if (view instanceof androidx.appcompat.widget.SearchView) { // a search bar: typed and submitted, as with the keyboard's search key
                ((androidx.appcompat.widget.SearchView) view).setQuery(target.substring(Math.min(target.length(), name.length() + 1)), true);
                return null;
            }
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
        } else if (verb.equals("page")) { // the user fills in the shown web page's form (NAME=VALUE&...) and sends it
            List<View> views = new ArrayList<>();
            windows().forEach(window -> shown(window, views));
            Optional<View> web = views.stream().filter(v -> v instanceof WebView).findFirst();
            return web.isPresent() ? ((Browser) Shadow.extract(web.get())).submit((WebView) web.get(), target) : "no web page on this screen";
        } else if (verb.equals("link")) { // a link of the shown web page tapped: the page's client decides, else the page goes there
            List<View> views = new ArrayList<>();
            windows().forEach(window -> shown(window, views));
            android.webkit.WebView page = (android.webkit.WebView) views.stream().filter(v -> v instanceof android.webkit.WebView).findFirst().orElse(null);
            if (page == null) {
                return "no web page on this screen";
            } else if (page.getWebViewClient() == null || !page.getWebViewClient().shouldOverrideUrlLoading(page, target)) {
                page.loadUrl(target);
            }
        } else {
            return "unknown step (the steps are type:ID=TEXT, tap:ID-or-text, hold:ID-or-text, scroll:ID, pull:ID, page:NAME=VALUE&..., link:URL, back)";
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
                Intent offered = intent.getParcelableExtra(Intent.EXTRA_INTENT); // a chooser's: what it offers to send
                System.out.println("(leaves the app, not followed: " + intent + Optional.ofNullable(intent.getDataString()).map(d -> " " + d).orElse("") + (offered == null ? "" : " offering " + offered
                        + Optional.ofNullable(offered.getStringExtra(Intent.EXTRA_TEXT)).map(t -> " \"" + t.replace("\n", " | ") + "\"").orElse("")) + ")");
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
            views.stream().filter(v -> v instanceof WebView).forEach(web -> ((Browser) Shadow.extract(web)).print());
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

    /** Prints a text; a field as [its id or its layout's] text (a password as stars) with its hint. */
    private static void print(View view) {
        CharSequence text = ((TextView) view).getText();
        if (view instanceof EditText) {
            String id = fieldName(view);
            text = ((EditText) view).getTransformationMethod() instanceof PasswordTransformationMethod ? "*".repeat(text.length()) : text;
            CharSequence hint = ((EditText) view).getHint();
            System.out.println("  [" + id + "] " + text + (hint != null ? "(" + hint + ")" : ""));
        } else if (text.length() > 0) {
            System.out.println("  " + text);
        }
    }
}
