/*
 * Carries dialog settings to a dialog fragment through its argument bundle: callers fill the
 * public fields or the id setters, and writeToParcel flattens every field. CREATOR rebuilds the
 * builder through the Parcel constructor once the bundle has been parcelled. BaseDialogFragment
 * resolves each text by using the id when it is nonzero and the plain text otherwise.
 */
package app.dialog;

import android.os.Parcel;
import android.os.Parcelable;

import app.mobile.common.dialog.DialogContent;

/**
 * Parcelable description of a dialog: title, message, up to three buttons (given as alias string
 * ids or plain text), custom content and behaviour flags. Dialogs built from app.dialog read it
 * back from their arguments.
 */
public class DialogBuilder implements Parcelable {

    /** Alias string ids; 0 means not set. */
    public int titleId;
    public int messageId;
    public int positiveId;
    public int negativeId;
    public int neutralId;

    /** Plain texts, used when set instead of the matching id. */
    public String title;
    public String message;
    public String positiveText;
    /**
     * BaseDialogFragment uses positiveText when set, else positiveButtonText; negativeText and
     * negativeButtonText pair up the same way, and both lose to a nonzero id.
     */
    public String positiveButtonText;
    public String negativeText;
    public String negativeButtonText;
    public String neutralButtonText;

    /**
     * BaseDialogFragment passes cancelable to setCancelable, and lets a touch outside close the
     * dialog only when cancelable is true and modal is false.
     */
    public boolean cancelable = true;
    public boolean dismissEnabled = true;
    public boolean dismissOnFinish;
    public boolean dismissible = true;
    public boolean modal;
    public boolean persistent;

    public int dialogType;
    /**
     * BaseDialogFragment adds the platform alert icon only when this is 1; any other value adds
     * none.
     */
    public int iconType;
    public int style;
    public int type;

    /** Custom view shown in place of the message; must be an enum or otherwise serializable. */
    public DialogContent content;

    public DialogBuilder() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: ids, strings, flags, ints, content, then
     * title and neutralButtonText last. A new field must go at the same position in both methods,
     * or every later value lands in the wrong field.
     */
    protected DialogBuilder(Parcel in) {
        titleId = in.readInt();
        messageId = in.readInt();
        positiveId = in.readInt();
        negativeId = in.readInt();
        neutralId = in.readInt();
        message = in.readString();
        positiveText = in.readString();
        positiveButtonText = in.readString();
        negativeText = in.readString();
        negativeButtonText = in.readString();
        cancelable = in.readInt() != 0;
        dismissEnabled = in.readInt() != 0;
        dismissOnFinish = in.readInt() != 0;
        dismissible = in.readInt() != 0;
        modal = in.readInt() != 0;
        persistent = in.readInt() != 0;
        dialogType = in.readInt();
        iconType = in.readInt();
        style = in.readInt();
        type = in.readInt();
        // content travels through Java serialization, which is why it has to be an enum or
        // serializable.
        content = (DialogContent) in.readSerializable();
        title = in.readString();
        neutralButtonText = in.readString();
    }

    /**
     * Many setters below are aliases of one id field, so the last call wins: setPositive(a)
     * followed by setButtonOne(b) leaves positiveId at b.
     */
    public void setTitle(int resId) {
        titleId = resId;
    }

    public void setMessage(int resId) {
        messageId = resId;
    }

    public void setMessageId(int resId) {
        messageId = resId;
    }

    public void setPositive(int resId) {
        positiveId = resId;
    }

    public void setPositiveButton(int resId) {
        positiveId = resId;
    }

    public void setPositiveButtonId(int resId) {
        positiveId = resId;
    }

    public void setPositiveText(int resId) {
        positiveId = resId;
    }

    public void setButtonOne(int resId) {
        positiveId = resId;
    }

    public void setFirstOption(int resId) {
        positiveId = resId;
    }

    public void setNegative(int resId) {
        negativeId = resId;
    }

    public void setNegativeButton(int resId) {
        negativeId = resId;
    }

    public void setNegativeButtonId(int resId) {
        negativeId = resId;
    }

    public void setNegativeText(int resId) {
        negativeId = resId;
    }

    public void setCancelButton(int resId) {
        negativeId = resId;
    }

    public void setCancelOption(int resId) {
        negativeId = resId;
    }

    public void setNeutralButton(int resId) {
        neutralId = resId;
    }

    /**
     * setButtonTwo and setSecondOption set the neutral id, not the negative one.
     */
    public void setButtonTwo(int resId) {
        neutralId = resId;
    }

    public void setSecondOption(int resId) {
        neutralId = resId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(titleId);
        dest.writeInt(messageId);
        dest.writeInt(positiveId);
        dest.writeInt(negativeId);
        dest.writeInt(neutralId);
        dest.writeString(message);
        dest.writeString(positiveText);
        dest.writeString(positiveButtonText);
        dest.writeString(negativeText);
        dest.writeString(negativeButtonText);
        // Booleans go out as 1 or 0, and the reader turns any nonzero int back into true.
        dest.writeInt(cancelable ? 1 : 0);
        dest.writeInt(dismissEnabled ? 1 : 0);
        dest.writeInt(dismissOnFinish ? 1 : 0);
        dest.writeInt(dismissible ? 1 : 0);
        dest.writeInt(modal ? 1 : 0);
        dest.writeInt(persistent ? 1 : 0);
        dest.writeInt(dialogType);
        dest.writeInt(iconType);
        dest.writeInt(style);
        dest.writeInt(type);
        dest.writeSerializable(content);
        dest.writeString(title);
        dest.writeString(neutralButtonText);
    }

    @Override
    public int describeContents() {
        // 0, because none of the fields holds a file descriptor.
        return 0;
    }

    /**
     * Parcelable needs this public static CREATOR to rebuild the builder from the arguments bundle
     * once that bundle has been parcelled.
     */
    public static final Creator<DialogBuilder> CREATOR = new Creator<DialogBuilder>() {
        @Override
        public DialogBuilder createFromParcel(Parcel in) {
            return new DialogBuilder(in);
        }

        @Override
        public DialogBuilder[] newArray(int size) {
            return new DialogBuilder[size];
        }
    };
}
