/*
 * Shows a dialog with a text field and sends any non-empty text to the system's email apps through
 * a chooser, with a fixed recipient and subject; both buttons close the dialog. The layout is
 * inflated in onCreateDialog, but the text field is only looked up later in onActivityCreated, so
 * the send handler relies on that lookup having run before the button is tapped.
 */
package it.app.dedalus.sharkattack.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

import it.app.dedalus.sharkattack.R;

import java.util.Objects;

/**
 * This dialog will allow users to send a feedback to the author via email
 */
public class FeedbackDialog extends DialogFragment
{
    /**
     * Null until onActivityCreated assigns it.
     */
    private TextInputEditText textFeedback;
    private View view;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // requireNonNull throws at once if the fragment has no activity, rather than failing later
        // on the inflater; the null parent is fine because AlertDialog attaches the view itself.
        view = Objects.requireNonNull(getActivity()).getLayoutInflater().inflate(R.layout.dialog_feedback, null);

        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.action_feedback))
                .setIcon(R.mipmap.shark_launcher_foreground)
                .setView(view)
                .setPositiveButton(R.string.confirmationDialogSend, (dialog, which) ->
                {
                    // If there is not feedback do nothing
                    if(!(textFeedback.getText() == null || textFeedback.getText().toString().equals("")))
                    {
                        String feedback = textFeedback.getText().toString();
                        // ACTION_SENDTO with a mailto Uri limits the chooser to apps that handle
                        // mailto links.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "feedback@sharkapp.example", null));
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback on Maremma Che News");
                        intent.putExtra(Intent.EXTRA_TEXT, feedback);
                        startActivity(Intent.createChooser(intent, "Send feedback to my email"));
                    }

                    // Runs whether or not anything was sent, so an empty field just closes the
                    // dialog.
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.confirmationDialogCancel, (dialog, which) -> dialog.dismiss())
                .create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The view field was filled in onCreateDialog, which the fragment runs before this
        // callback.
        textFeedback = view.findViewById(R.id.editTextFeedback);
    }
}
