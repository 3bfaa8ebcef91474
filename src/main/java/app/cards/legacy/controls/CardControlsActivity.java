/*
 * Lets the user turn option types on or off for one card and then sends a request to save them or
 * to disable the controls. Subclasses supply the account id, the icons, the texts and the
 * analytics event ids. onCreateContent reads the card, the option list and the locked flag from
 * the launching intent, builds a grid of toggle buttons and wires the disable and save actions.
 * Each toggle changes the selected flag on the shared option list, and hasUnsavedChanges compares
 * that list index by index with the snapshot taken at start to drive the save button and the
 * back-press prompt. Replies arrive in onBundleResult, which finishes with a result intent on
 * success or shows the returned error text.
 */
package app.cards.legacy.controls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.dortevik.DH21377.R;

import app.base.fragment.BaseActivity;
import app.core.model.cards.BankCard;
import app.core.model.cards.CardTypeOption;
import app.dialog.CardOptionButton;
import app.dialog.MessageDialog;
import app.core.domain.banking.support.view.utils.Analytics;
import app.login.PopupHelper;
import app.service.request.DisableCardControlsRequest;
import app.service.request.SaveCardSelectionsRequest;
import app.core.service.strings.AppStrings;
import app.core.theme.drawables.ButtonStyler;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Legacy base screen for editing the controls of a card.
 *
 * @deprecated part of the deprecated legacy card controls feature.
 */
@Deprecated
public abstract class CardControlsActivity extends BaseActivity implements MessageDialog.MessageDialogListener{

    /**
     * Vertical container that gets one horizontal row for every three option buttons;
     * onCreateContent assigns it before calling buildOptionGrid.
     */
    public LinearLayout cardGridLayout;
    public TextView selectMessageView;
    public MaterialButton saveButton;
    public BankCard bankCard;
    /**
     * Selected flags captured at start, in the same order as allowedTypes; in this class they are
     * assigned only in onCreateContent.
     */
    public List<Boolean> originalSelections;
    /**
     * The options shown as buttons; click handlers flip their selected flags in place, so this
     * list holds the edited state that saveSelections and the result intent read.
     */
    public List<CardTypeOption> allowedTypes;
    /**
     * When true the buttons cannot be toggled, the locked indicator is shown and neither the
     * disable nor the save action gets a listener.
     */
    public boolean controlsLocked;

    /**
     * One helper styles both the locked-indicator icon and the disable-controls icon.
     */
    public final ButtonStyler lockIconHelper = new ButtonStyler();

    /**
     * Account id sent with both the save request and the disable request.
     */
    public abstract String getAccountId();

    /**
     * Resource for an option's button; buildOptionGrid passes the returned value to setIcon.
     */
    public abstract int getOptionLabelRes(CardTypeOption param1);

    public abstract String getSelectMessage();

    public abstract String getDisableLabel();

    /**
     * Analytics event ids: the save id is tracked just before the save request, and the disable id
     * once the disable prompt is confirmed.
     */
    public abstract int getSaveEventId();

    public abstract int getDisableEventId();

    /**
     * Lays allowedTypes out as rows of three buttons in cardGridLayout, so seven options give rows
     * of 3, 3 and 1; a full row is added as soon as its third button lands and a fresh row is
     * started, so six options give exactly two rows and no empty third row.
     */
    public void buildOptionGrid() {
        LinearLayout horizontalLinearLayout = new LinearLayout(this);
        horizontalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLinearLayout
                .setLayoutParams(
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                );

        // One params object is shared by every button; weight 1 splits a row's spare width evenly,
        // so the buttons in a shorter last row grow wider.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.weight = 1.0f;


        int count = 0;
        for (final CardTypeOption option : allowedTypes) {
            final CardOptionButton button = new CardOptionButton(this);

            button.setIcon(getOptionLabelRes(option));
            button.setLabel(option.label);
            button.setLabelColor(AppStrings.instance.getColor(R.string.alias_cards_grid_button_on_text_color_txt));
            button.setBackgroundColor(AppStrings.instance.getColor(R.string.alias_cards_grid_button_background_col));
            // Locked controls show the current selection but cannot be flipped.
            button.setToggleEnabled(!controlsLocked);
            button.setToogleOn(option.selected);
            button.setLayoutParams(layoutParams);

            if (!controlsLocked) {
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips the visual state and the model flag together so the button and
                        // allowedTypes stay in step, then checks again whether the save button
                        // should show.
                        button.toggle();
                        option.selected = !option.selected;

                        updateSaveButtonVisibility();
                    }
                });
            }

            horizontalLinearLayout.addView(button);
            count++;

            // Three buttons per row
            if (count == 3) {
                this.cardGridLayout.addView(horizontalLinearLayout);
                horizontalLinearLayout = new LinearLayout(this);
                horizontalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                horizontalLinearLayout
                        .setLayoutParams(
                                new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                )
                        );
                count = 0;
            }
        }

        // Adds a partial last row; count is 0 here both for an empty list and when the option
        // count is a multiple of three, so no empty row is added.
        if (count != 0) {
            cardGridLayout.addView(horizontalLinearLayout);
        }
    }

    /**
     * Copies only the flag values, not the option objects, so later toggles on the options leave
     * the snapshot unchanged.
     */
    public List<Boolean> snapshotSelections(List<CardTypeOption> options) {
        List<Boolean> selections = new ArrayList<>();
        for (CardTypeOption option : options) {
            selections.add(option.selected);
        }
        return selections;
    }

    // ================================================================
    // Unsaved changes detection
    // ================================================================

    public boolean hasUnsavedChanges() {
        // Depends on allowedTypes and originalSelections having the same order and size; toggling
        // one option on and then off again reports no change.
        for (int i = 0; i < allowedTypes.size(); i++) {
            CardTypeOption currentOption = allowedTypes.get(i);
            Boolean originalSelected = originalSelections.get(i);
            // The Boolean is unboxed here, so values are compared, not references.
            if (currentOption.selected != originalSelected) {
                return true;
            }
        }
        return false;
    }

    // ================================================================
    // Save button visibility with animation
    // ================================================================

    public void updateSaveButtonVisibility() {
        // Animates the save button in when edits appear and out when they are all undone; the
        // visibility checks stop a repeat call from running an animation that already matches the
        // current state.
        PopupHelper popupHelper = new PopupHelper(this);

        if (hasUnsavedChanges() && saveButton.getVisibility() != View.VISIBLE) {
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setPivotY(130);
            popupHelper.animateIn(saveButton);
        } else if (!hasUnsavedChanges() && saveButton.getVisibility() != View.GONE) {
            saveButton.setPivotY(saveButton.getHeight());
            popupHelper.animateOut(saveButton);
        }
    }

    // ================================================================
    // Lifecycle
    // ================================================================

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        /* Render our layout */
        setContentView(R.layout.cards_legacy_controls);

        // The locked flag defaults to false when the intent does not carry it.
        this.bankCard = (BankCard) this.getIntent().getSerializableExtra("com.dortevik.extra.BANK_CARD");
        this.allowedTypes = (List)this.getIntent().getSerializableExtra("com.dortevik.extra.ALLOWED_TYPES");
        this.controlsLocked = this.getIntent().getBooleanExtra("com.dortevik.intent.extra.VANTIV_CONTROLS_LOCKED", false);

        // Without an option list the screen cannot be built, so it returns result 600 and closes
        // before any view is looked up.
        if (this.allowedTypes == null) {
            this.setResult(600);
            this.finish();
            return;
        } else {
            // Snapshot original selections for unsaved-changes detection
            this.originalSelections = snapshotSelections(this.allowedTypes);

            Analytics.setBackgroundImage(this, R.string.alias_cards_background_img);
            // The screen title is the card-number label, a space, then the card number.
            StringBuilder label = new StringBuilder();
            StringUtils.appendString(
                    AppStrings.instance, R.string.alias_cards_labelcardnumber_txt, label, " ");
            label.append(this.bankCard.number);
            Analytics.setScreenTitle(this, label.toString(), false);
            ScrollView linearLayout = findViewById(R.id.create_transfer_scrollview);

            ViewGroup disableControlsButtonGroup = this.findViewById(R.id.disableControlsButtonGroup);

            this.selectMessageView = this.findViewById(R.id.selectMessageTextView);
            TextView disableControlsTextView = this.findViewById(R.id.disableControlsTextView);

            /* Configure header title text */
            StringUtils.applyTextColor(
                    AppStrings.instance, R.string.alias_cards_text_color_txt, this.selectMessageView);
            this.selectMessageView.setText(this.getSelectMessage());

            /* Set up the save button (footer) */
            this.saveButton = this.findViewById(R.id.saveButton);
            // Hidden at start because nothing has been edited yet; updateSaveButtonVisibility
            // shows it once any toggle differs from the snapshot.
            this.saveButton.setVisibility(View.GONE);

            /* Set up layout */
            this.cardGridLayout = findViewById(R.id.grid_layout);
            // Needs cardGridLayout assigned just above and controlsLocked already read, since both
            // shape the buttons.
            this.buildOptionGrid();

            // Locked path: show the lock indicator and hide the disable button; the save button
            // gets no listener, and because the grid buttons ignore taps it stays hidden.
            if (controlsLocked) {
                ViewGroup categoryLockedIndicator = this.findViewById(R.id.category_locked_indicator);
                categoryLockedIndicator.setVisibility(View.VISIBLE);
                ImageView cardLockedIcon = categoryLockedIndicator.findViewById(R.id.card_locked_icon);
                this.lockIconHelper.applyImage(cardLockedIcon, R.string.alias_cards_lock_icon_img);
                TextView lockIndicatorLabel = categoryLockedIndicator.findViewById(R.id.locked_indicator_label);

                /* Configure Locked indicator text */
                TextView lockIndicatorMessage = (TextView) StringUtils
                        .bindAndFindView(AppStrings.instance,
                                R.string.alias_cards_category_locked_brief_message_txt, lockIndicatorLabel,
                                categoryLockedIndicator, R.id.locked_indicator_message);

                /* Set locked indicator message's text */
                lockIndicatorMessage.setText(
                        AppStrings.instance.getString(R.string.alias_cards_category_locked_extended_message_txt));
                disableControlsButtonGroup.setVisibility(View.GONE);
            } else {
                ImageView disableControlsImageView = this.findViewById(R.id.disableControlsImageView);
                this.lockIconHelper.applyImage(disableControlsImageView, R.string.alias_cards_disable_controls_button_img);
                disableControlsTextView.setTextColor(AppStrings.instance.getColor(R.string.alias_cards_text_color_txt).intValue());
                disableControlsTextView.setText(this.getDisableLabel());
                // Disabling is not sent straight away: a confirmation dialog opens first, and its
                // tag routes the answer to onPromptResult.
                disableControlsButtonGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessageDialog.newInstance()
                                .asConfirmation()
                                .setPositiveButton(AppStrings.instance.getString(R.string.alias_cards_user_msg_button_disable_controls_txt))
                                .setTitle(AppStrings.instance.getString(R.string.alias_cards_user_msg_title_disable_controls_txt))
                                .setMessage(AppStrings.instance.getString(R.string.alias_cards_user_msg_disable_controls_txt))
                                .show(getSupportFragmentManager(), "com.dortevik.DIALOG_FRAGMENT_DISABLE_PROMPT");
                    }
                });

                /* Configure the disable button appearance */
                disableControlsButtonGroup.setBackgroundResource(R.drawable.button);

                /* Configure save button appearance */
                Analytics.setButtonText(this.saveButton, AppStrings.instance.getString(R.string.alias_cards_button_save_selections_txt));
                // Tracks the subclass's save event before sending the request.
                this.saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Analytics.getTracker().trackEvent(getSaveEventId());
                        saveSelections();
                    }
                });
            }
        }
    }

    /**
     * Restores only the save button's state; any saved value other than VISIBLE, INVISIBLE
     * included, becomes GONE.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        /* Restore save state */
        super.onRestoreInstanceState(savedInstanceState);
        /* Update footer (save button) visibility */
        this.saveButton.setVisibility(
                savedInstanceState.getInt("com.dortevik.extra.FOOTER_BUTTON_VISIBILITY") == View.VISIBLE
                        ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        /* Save footer (save button) visibility */
        bundle.putInt("com.dortevik.extra.FOOTER_BUTTON_VISIBILITY", this.saveButton.getVisibility());
    }

    // ================================================================
    // Result handling
    // ================================================================

    @Override
    public void onBundleResult(int requestCode, int responseCode, Bundle result) {
        super.onBundleResult(requestCode, responseCode, result);

        Intent resultIntent;
        String message;

        // Request code 6 with response 200 finishes with result 1, carrying the message, the
        // edited option list and the card; request code 3 with 200 finishes with result 2,
        // carrying the message and the card; 201 on either shows the returned text as an error and
        // keeps the screen open; any other code is ignored.
        switch (requestCode) {
            case 6:
                switch (responseCode) {
                    case 200:
                        resultIntent = new Intent();
                        message = result.getString("android.intent.extra.TEXT");
                        resultIntent.putExtra("android.intent.extra.TEXT", message);
                        // The ArrayList cast selects the Serializable overload of putExtra.
                        resultIntent.putExtra("com.dortevik.extra.ALLOWED_TYPES", (ArrayList)this.allowedTypes);
                        resultIntent.putExtra("com.dortevik.extra.BANK_CARD", this.bankCard);
                        this.setResult(1, resultIntent);
                        this.finish();
                        break;
                    case 201:
                        message = result.getString("android.intent.extra.TEXT");
                        this.showErrorMessage(message);
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (responseCode) {
                    case 200:
                        resultIntent = new Intent();
                        message = result.getString("android.intent.extra.TEXT");
                        resultIntent.putExtra("android.intent.extra.TEXT", message);
                        resultIntent.putExtra("com.dortevik.extra.BANK_CARD", this.bankCard);
                        this.setResult(2, resultIntent);
                        this.finish();
                        break;
                    case 201:
                        message = result.getString("android.intent.extra.TEXT");
                        this.showErrorMessage(message);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    // Handle dialog button results.
    @Override
    public void onPromptResult(MessageDialog dialog) {
        // Both prompts report here, and the tag decides whether this answer disables the controls
        // or saves the edited selections.
        if (dialog.getTag().equals("com.dortevik.DIALOG_FRAGMENT_DISABLE_PROMPT")) {
            Analytics.getTracker().trackEvent(getDisableEventId());
            this.disableControls();
        } else if (dialog.getTag().equals("com.dortevik.DIALOG_FRAGMENT_SAVE_OR_DISCARD_PROMPT")) {
            this.saveSelections();
        }
    }

    /**
     * Cancelling either prompt leaves the screen and the selections as they are.
     */
    @Override
    public void onPromptCancelled(MessageDialog prompt) {}

    @Override
    public void onBackPressed() {
        // With edits pending, back opens a three-button save-or-discard prompt instead of closing;
        // its tag links the answers to onPromptResult and onDiscardDialogResult.
        if (this.hasUnsavedChanges()) {
            MessageDialog dialog = MessageDialog.newInstance()
                    .setNegativeButton(AppStrings.instance.getString(R.string.alias_cards_user_msg_negative_button_save_txt))
                    .setNeutralButton(AppStrings.instance.getString(R.string.alias_cards_user_msg_neutral_button_save_txt))
                    .setPositiveButton(AppStrings.instance.getString(R.string.alias_cards_user_msg_positive_button_save_txt))
                    .setTitle(AppStrings.instance.getString(R.string.alias_cards_user_msg_title_save_txt))
                    .setMessage(AppStrings.instance.getString(R.string.alias_cards_user_msg_save_txt));

            dialog.show(this.getSupportFragmentManager(), "com.dortevik.DIALOG_FRAGMENT_SAVE_OR_DISCARD_PROMPT");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handle dialog button result for discard unsaved changes.
     *
     */
    @Override
    public void onDiscardDialogResult(MessageDialog dialog) {
        if (dialog.getTag().equals("com.dortevik.DIALOG_FRAGMENT_SAVE_OR_DISCARD_PROMPT")) {
            // Discard changes and exit
            this.finish();
        }
    }

    // ================================================================
    // Requests
    // ================================================================

    /**
     * Sends the save request with the currently selected options.
     */
    public void saveSelections() {
        // The set merges options that compare equal; with nothing selected, an empty set is still
        // sent.
        Set<CardTypeOption> selectedOptions = new HashSet<>();

        for (CardTypeOption cardTypeOption : this.allowedTypes) {
            if (cardTypeOption.selected) {
                selectedOptions.add(cardTypeOption);
            }
        }

        this.getCallManager().execute(new SaveCardSelectionsRequest(this.bankCard.id, this.getAccountId(), selectedOptions));
    }

    /**
     * Sends the disable-controls request.
     */
    public void disableControls() {
        // Only the card id and the account id say which card to disable; no option list is sent.
        this.getCallManager().execute(new DisableCardControlsRequest(this.bankCard.id, this.getAccountId(), false));
    }
}
