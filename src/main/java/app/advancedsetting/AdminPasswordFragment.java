/*
 * Shows the admin password page and runs its save flow over EventBus. bindViews runs during
 * onCreateView: it fills the three text fields and attaches SaveClickListener to the save button.
 * That listener posts a CommandRequest with code 1 and the field texts, then shows a wait dialog.
 * onResult is registered only between onResume and onPause. When a CommandRequest with first 2
 * arrives, it dismisses that dialog and shows a toast: success when second is 0, failure for any
 * other value.
 */
package app.advancedsetting;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.model.CommandRequest;
import app.model.ParamHolder;

import com.intcomex.xpybell.gcm.R;
import com.velvalia.main.TipUtil;
import com.velvalia.ui.TipLoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class AdminPasswordFragment extends Fragment {
    /**
     * The three fields are package-private so SaveClickListener can read their text when save is
     * tapped; they are null until onCreateView has run.
     */
    EditText oldPasswordField;
    EditText newPasswordField;
    EditText confirmPasswordField;
    /**
     * Stays null until the first save tap, so onResult ignores results that arrive before any
     * request was sent.
     */
    TipLoadingDialog progressDialog;

    private View.OnClickListener saveListener = new SaveClickListener(this);

    public AdminPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sc_advanced_setting_admin_and_security_code, container, false);

        bindViews(view);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with the register in onResume, so results posted while the page is paused are not
        // delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().register(this);
    }

    /**
     * The result of request 1 (2): 0 saved, any other value failed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(CommandRequest result) {
        // This method subscribes to the same type that sendRequest posts, so the fragment's own
        // code-1 request also reaches it while registered; the check for 2 skips it.
        if (result.getFirst() == 2 && progressDialog != null) {
            progressDialog.dismiss();
            TipUtil.showToast(getActivity(), getText(result.getSecond() == 0 ? R.string.tips_save7 : R.string.tips_fail_set_admin_password).toString());
        }
    }

    public static AdminPasswordFragment newInstance() {
        return new AdminPasswordFragment();
    }

    private void bindViews(View view) {
        TextView textViewTitle = (TextView)view.findViewById(R.id.textViewTitle);
        textViewTitle.setText(R.string.txtAdminPasswd);

        oldPasswordField = (EditText)view.findViewById(R.id.editTextOldPassword);
        newPasswordField = (EditText)view.findViewById(R.id.editTextNewPassword);
        confirmPasswordField = (EditText)view.findViewById(R.id.editTextConfirmPassword);

        Button btnSave = (Button)view.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(saveListener);
    }

    /**
     * Builds a CommandRequest through its ParamHolder type: first is set to the command code and
     * the payload to the options, while second keeps its default of 0.
     */
    final void sendRequest(int commandCode, Object options) {
        ParamHolder param = new CommandRequest();
        param.setFirst(commandCode);
        param.setPayload(options);
        EventBus.getDefault().post(param);
    }

}
