/*
 * Save button of the admin password page. It sends the three field texts as request 1, then opens
 * the wait dialog that AdminPasswordFragment.onResult dismisses.
 */
package app.advancedsetting;

import android.view.View;

import app.protocol.StringTriple;

import com.intcomex.xpybell.gcm.R;
import com.velvalia.ui.TipLoadingDialog;

class SaveClickListener implements View.OnClickListener {
    final AdminPasswordFragment owner;

    SaveClickListener(AdminPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // request 1 carries the old, new and confirmed password
        owner.sendRequest(1,
                new StringTriple(owner.oldPasswordField.getText().toString(),
                        owner.newPasswordField.getText().toString(),
                        owner.confirmPasswordField.getText().toString()));
        owner.progressDialog = new TipLoadingDialog(owner.getActivity(), owner.getText(R.string.tips_waiting).toString());
        owner.progressDialog.show();
    }
}
