package app.dialog;

import android.util.Pair;

import app.core.domain.banking.support.view.utils.Analytics;

import androidx.fragment.app.FragmentManager;
import e.l.a.j.a.b_2;
import j.e_2;
import j.h_2;
import j.m.c.a_2;
import j.o.d_2;
import j.o.o;
import j.v.f_2;

import java.io.Serializable;
import java.util.BitSet;

/**
 * extending this class allows a fragment to be attached as a dialog controller. it manages the
 * boilerplate needed when communicating with dialogs
 *
 * @param <DialogEnum> enumeration of dialogs this controller manages. the ordinal of each constant
 *                     is used as the request code and as the tag suffix of its dialog
 * @param <Host>       type of the host which receives dialog results together with each event
 * @param <Events>     type of results published by the dialogs
 */
public abstract class DialogController<DialogEnum extends Enum<DialogEnum> & DialogController.ConfigProvider, Host, Events> extends e.l.a.j.a.c_2 {

    /**
     * supplies the configuration used to create a dialog
     */
    public abstract interface ConfigProvider {
        public DialogBuilder getConfig();
    }

    /**
     * marks the dialogs which are currently showing. a dialog's ordinal is the same request code
     * used when it is created, so bit set index == request code
     */
    public final BitSet hiddenDialogs = new BitSet();


    /**
     * The controller is retained across configuration changes, so the bit set and any result
     * subject held by a subclass survive activity recreation.
     */
    public DialogController() {

        setRetainInstance(true);
    }

    /**
     * @return host which receives the results of the dialogs
     */
    public abstract Host resolveHost();

    /**
     * subject on which the results of the dialogs of this controller are published
     *
     * @return reusable instance of {@link f_2}
     */
    public abstract f_2<Events, Events> getResultSubject();

    /**
     * factory method which creates the dialog fragment for a configuration
     *
     * @param configuration data the controller uses to create its dialog
     *
     * @return dialog fragment paired with its lifecycle observable
     */
    public abstract Pair<? extends d.l.d.c_2, e_2<e.l.a.i.b_2>> createDialog(DialogBuilder configuration);

    /**
     * shows the dialog described by the given constant unless it is already showing
     *
     * @param dialog   value describing dialog that will be shown
     * @param callback receives each result together with the current host until the lifecycle of
     *                 the dialog reaches DESTROY
     *
     * @return the shown dialog, or null if it is already showing
     */
    public d.l.d.c_2 showDialog(DialogEnum dialog, final j.o.c_2<Events, ? super Host> callback) {
        // The ordinal is both the request code and the tag suffix, so reordering the enum
        // constants changes which bit and which tag each dialog uses.
        final int ordinal = dialog.ordinal();
        // The bit is set by the dialog fragment once it is shown and cleared when it is dismissed,
        // so the same constant cannot be shown twice while one is open.
        if (hiddenDialogs.get(ordinal))
            return null;

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null)
            throw new IllegalStateException("unable to show dialog without a valid fragment manager");

        /*
         * create and show the dialog, then subscribe to the result subject:
         * > map each result to a pair of the result and the current host
         * > stop delivering once the lifecycle of the dialog reaches DESTROY
         * > subscribe and observe on the same scheduler
         * > hand the pair to the callback
         */
        Pair<? extends d.l.d.c_2, e_2<e.l.a.i.b_2>> pair = createDialog(dialog.getConfig());
        d.l.d.c_2 prompt = pair.first;
        // The dialog fragment reads this target and request code to set and clear its bit in this
        // controller.
        prompt.setTargetFragment(this, ordinal);
        // Same string as dialogTag(ordinal), e.g. ordinal 2 gives "app.dialog.DialogController.2",
        // so observeExistingDialog can find the dialog again. The prefix is shared by every
        // controller, so two controllers in one manager produce equal tags for equal ordinals.
        prompt.show(fragmentManager, tagPrefix + ordinal);
        h_2 scheduler = a_2.a();
        // One subject serves every dialog of this controller, so each active subscription receives
        // results from all of them, not only from the dialog shown here.
        getResultSubject()
            .i(new o() {
                @Override
                public Object a(Object result) {
                    // The host is resolved when a result arrives, not when the dialog is shown, so
                    // a recreated host receives it.
                    return Pair.create(result, resolveHost());
                }
            })
            .a(Analytics.bindUntilEvent(pair.second, e.l.a.i.b_2.DESTROY))
            .b(scheduler)
            .a(scheduler)
            .c(new j.o.b_2() {
                @Override
                public void a(Object object) {
                    Pair pair = (Pair) object;
                    ((j.o.c_2) callback).a(pair.first, pair.second);
                }
            });

        return prompt;
    }

    /**
     * observes the results of an existing dialog based on its ordinal value. nothing happens if
     * the dialog does not exist
     *
     * @param dialog   value describing dialog that will be observed
     * @param callback receives each result together with the current host and the payload stored
     *                 in the arguments of the dialog
     */
    public <T extends Serializable> void observeExistingDialog(DialogEnum dialog, final d_2<Events, ? super Host, T> callback) {
        h_2 scheduler = a_2.a();
        final int ordinal = dialog.ordinal();

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null)
            throw new IllegalStateException("unable to show dialog without a valid fragment manager");

        // Built the same way as the tag in showDialog, so only dialogs shown through this
        // controller are found.
        final b_2 fragment = (b_2) fragmentManager.findFragmentByTag(dialogTag(ordinal));
        if (fragment == null)
            return;

        /*
         * subscribe to the result subject until the lifecycle of the existing dialog reaches DESTROY
         */
        getResultSubject()
            .i(new o() {
                @Override
                public Object a(Object result) {
                    return Pair.create(result, resolveHost());
                }
            })
            .a(Analytics.bindUntilEvent(fragment.n(), e.l.a.i.b_2.DESTROY))
            .b(scheduler)
            .a(scheduler)
            .c(new j.o.b_2() {
                @Override
                public void a(Object object) {
                    // The payload is read from the arguments on each delivery. It is null when the
                    // dialog was shown without showDialogWithPayload.
                    Pair pair = (Pair) object;
                    ((d_2) callback).a(pair.first, pair.second, fragment.getArguments().getSerializable("com.dortevik.intent.extra.EXTRA_PAYLOAD"));
                }
            });
    }

    /**
     * shows a dialog and stores the payload in its arguments
     *
     * @param dialog   value describing dialog that will be shown
     * @param callback callback which receives result of dialog together with the payload
     * @param payload  arbitrary data delivered to the callback along with the result
     * @param <S>      type of payload to be returned back to the observer
     *
     * @return the shown dialog, or null if it is already showing
     */
    public <S extends Serializable> d.l.d.c_2 showDialogWithPayload(DialogEnum dialog, final d_2<Events, ? super Host, S> callback, S payload) {
        // The callback already receives the payload directly. The copy in the arguments is what
        // observeExistingDialog hands out when it subscribes again later.
        d.l.d.c_2 dialogShown = showDialogWithValue(dialog, callback, payload);
        // Null means the dialog is already showing, and no payload is stored in that case.
        if (dialogShown == null)
            return null;

        dialogShown.getArguments().putSerializable("com.dortevik.intent.extra.EXTRA_PAYLOAD", payload);
        return dialogShown;
    }

    /**
     * shows a dialog whose callback also receives the given value
     *
     * @param dialog   value describing dialog that will be shown
     * @param callback callback which receives result of dialog together with the value
     * @param context  arbitrary data delivered to the callback along with the result
     * @param <T>      type of value to be returned back to the observer
     *
     * @return the shown dialog, or null if it is already showing
     */
    public <T> d.l.d.c_2 showDialogWithValue(DialogEnum dialog, final d_2<Events, ? super Host, T> callback, T context) {
        final T wrapper = context;
        return showDialog(dialog, new j.o.c_2<Events, Host>() {
            @Override
            public void a(Events result, Host host) {
                callback.a(result, host, wrapper);
            }
        });
    }

    /**
     * returns the tag of a dialog fragment in this controller
     *
     * @param ordinal index used to denote a single dialog fragment
     *
     * @return string identifying fragment with the fragment manager
     */
    public final String dialogTag(int ordinal) {
        return tagPrefix + ordinal;
    }

    /**
     * name of this class, the base of the dialog tags
     */
    public static final String className = DialogController.class.getName();

    /**
     * common prefix of the tags of the dialog fragments
     */
    public static final String tagPrefix = className + ".";

    /**
     * bit set of the dialogs which are currently showing
     *
     * @return instance of dialog bit array
     */
    public BitSet getHiddenDialogs() {
        // This is the live set that the dialog fragments set and clear directly.
        return hiddenDialogs;
    }



}
