/*
 * Shows a profit's title and description in an AlertDialog with one button that closes it.
 */
package gmcc.vod.sdk;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Tells how a profit is received.
 */
public class ReceiveDialog extends DialogFragment {

    public static void show(FragmentManager manager, String title, String desc) {
        ReceiveDialog dialog = new ReceiveDialog();
        // The title and text travel as arguments so the dialog can be rebuilt after the fragment
        // is recreated; requireArguments reads them back.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", desc);
        dialog.setArguments(args);
        dialog.show(manager, "ReceiveDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null listener still dismisses the dialog when the button is tapped.
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getString("title"))
                .setMessage(requireArguments().getString("desc"))
                .setPositiveButton("我知道了", null)
                .create();
    }
}
