/*
 * Settings screen for a password-gated content lock driven by D-pad and remote keys. onCreateView
 * builds the view once, caches it in mContentView, wires click and key listeners, and fills the
 * movie and TV certification summaries from the shared theater config. A correct password in
 * identity() stamps HomeTheater.sWriteLock with the current time and advances a ViewSwitcher to
 * the lock controls. Toggling the lock switch hands the flag to AggregationPresenter, persists it,
 * may clear the static lock fields, and refreshes aggregations. superKey() watches keys pressed on
 * the identity button for a timed sequence that opens an override password dialog.
 */
package com.selnolia.poster.fragment.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import com.selnolia.poster.dialog.CertificationDialog;
import com.selnolia.poster.dialog.ChangePasswordDialog;
import com.selnolia.poster.dialog.ConformDialog;
import com.selnolia.poster.main.SettingActivity;
import com.selnolia.poster.scrap.data.AggregationPresenter;
import com.selnolia.poster.scrap.theater.HomeTheater;
import com.selnolia.poster.scrap.theater.TheaterConfig;
import com.selnolia.poster.tool.PosterUtils;
import com.selnolia.poster.widget.FocusEditText;

import org.garrotec.api.R;
import org.garrotec.mvp.Mvp;

/**
 * One instance serves as click, key and FocusEditText dispatch callback for every wired view; mKey
 * and mLastEventTime keep the key-sequence progress between onKey calls.
 */
public class ChildrenLockFragment extends Fragment implements View.OnClickListener, FocusEditText.OnDispatchListener, View.OnKeyListener {
    /**
     * Cached root view, so the inflation, listeners and switch setup below run only on the first
     * onCreateView of this fragment instance.
     */
    private View mContentView = null;
    /**
     * Null means no sequence is in progress; it becomes an empty string once MENU starts one, and
     * each later key appends one character.
     */
    private String mKey = null;
    /**
     * Event time of the last key passed to superKey, used for the one-second gap check.
     */
    private long mLastEventTime = 0L;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Mvp.bind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Mvp.unBind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls skip this block and return the cached view as is.
        if (mContentView == null) {
            View view = inflater.inflate(R.layout.fragment_children_lock, container, false);
            setupListener(view, R.id.children_lock_identity_button);
            setupListener(view, R.id.children_available_movie_certification);
            setupListener(view, R.id.children_available_tv_certification);
            setupListener(view, R.id.children_lock_reset_button);
            FocusEditText passwordInput = (FocusEditText) view.findViewById(R.id.children_lock_password_input);
            passwordInput.setOnDispatchListener(this);
            // Made unfocusable and cleared, then focusable again after 100 ms, so the password
            // field cannot take focus while the screen is first laid out.
            passwordInput.setFocusable(false);
            passwordInput.clearFocus();
            new Handler().postDelayed(() -> passwordInput.setFocusable(true), 100L);

            TheaterConfig config = HomeTheater.getTheater().getConfig();
            // certification summary text views (movie / tv)
            setCertification(view, 2131362486, config.getMovieCertificationOrder(), config.getMovieCertificationName());
            // Same as the movie line above, with the TV order and name from the config.
            setCertification(view, 2131362913, config.getTvCertificationOrder(), config.getTvCertificationName());
            Switch childrenLockEnableSwitch = (Switch) view.findViewById(R.id.children_lock_enable_switch);
            childrenLockEnableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                View view1 = getView();
                if (view1 != null) {
                    ((TextView) view1.findViewById(R.id.children_lock_summary))
                            .setText(isChecked ? R.string.fragment_setting_children_lock_enable_message : R.string.fragment_setting_children_lock_enable_message_2);
                }
                // The new state goes to the presenter and is persisted under "pp" in the theater's
                // SharedPreferences.
                new AggregationPresenter(HomeTheater.getTheater()).setProtection(isChecked);
                HomeTheater.getSharedPreferences(getActivity()).edit().putBoolean("pp", isChecked).apply();
                // Enabling resets sReadLock and clears the sWriteLock timestamp that identity()
                // sets; disabling leaves both as they are.
                if (isChecked) {
                    HomeTheater.sReadLock = false;
                    HomeTheater.sWriteLock = 0L;
                }
                HomeTheater.getTheater().getDataPresenter().getPostView().updateAggregations();
            });
            // The listener is registered first, so when sPasswordProtection is true this call
            // changes the state and runs it, rewriting the preference and refreshing aggregations
            // during creation.
            childrenLockEnableSwitch.setChecked(HomeTheater.sPasswordProtection);
            childrenLockEnableSwitch.setOnKeyListener(this);

            Switch posterBlurSwitch = (Switch) view.findViewById(R.id.poster_blur_switch);
            // Initial state is set before the listener is attached, so building the view does not
            // write the blur setting back.
            posterBlurSwitch.setChecked(HomeTheater.getTheater().getConfig().isBlurPoster());
            posterBlurSwitch.setOnCheckedChangeListener((compoundButton, b) -> {
                // Reapplies the current protection state, then stores the new blur flag in the
                // config.
                new AggregationPresenter(HomeTheater.getTheater()).setProtection(HomeTheater.sPasswordProtection);
                HomeTheater.getTheater().getConfig().setBlurPoster(b);
            });
            posterBlurSwitch.setOnKeyListener(this);

            ((TextView) view.findViewById(R.id.children_lock_summary))
                    .setText(HomeTheater.sPasswordProtection
                            ? R.string.fragment_setting_children_lock_enable_message : R.string.fragment_setting_children_lock_enable_message_2);
            // Wired like setupListener does, but by hand; its click opens ChangePasswordDialog.
            View changePasswordButton = view.findViewById(R.id.children_change_password);
            changePasswordButton.setOnClickListener(this);
            changePasswordButton.setOnKeyListener(this);
            mContentView = view;
        }
        return mContentView;
    }

    /**
     * Gives one view both the click and key listener; the id must exist in the inflated layout
     * because findViewById is not null-checked.
     */
    private void setupListener(View view, int viewId) {
        View itemView = view.findViewById(viewId);
        itemView.setOnClickListener(this);
        itemView.setOnKeyListener(this);
    }

    /**
     * Handles only key-downs that do not come from the IME. UP on the password field is swallowed
     * so focus cannot leave upward, and LEFT is consumed only when the activity's backToNavigation
     * returns true. Everything else returns false and passes on.
     */
    @Override
    public boolean onDispatch(View v, KeyEvent event, boolean fromIme) {
        if ((!fromIme) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (v.getId() == R.id.children_lock_password_input) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    return true;
                }
            }
            if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT)
                    && (((SettingActivity) getActivity()).backToNavigation())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes each click by view id; ids not listed do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.children_change_password: {
                ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog(getActivity());
                changePasswordDialog.show();
                break;
            }
            case R.id.children_lock_reset_button: {
                resetChildrenLock();
                break;
            }
            case R.id.children_available_movie_certification: {
                showCertificationDialog(true);
                break;
            }
            case R.id.children_available_tv_certification: {
                showCertificationDialog(false);
                break;
            }
            case R.id.children_lock_identity_button: {
                identity();
                break;
            }
        }
    }

    /**
     * LEFT always defers to backToNavigation. UP is consumed only on the movie certification row,
     * DOWN only on the change-password and identity buttons, and RIGHT everywhere. Every D-pad key
     * on the identity button returns early, so only other keys such as MENU and digits reach
     * superKey.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT: {
                    return ((SettingActivity) getActivity()).backToNavigation();
                }
                case KeyEvent.KEYCODE_DPAD_UP: {
                    return v.getId() == R.id.children_available_movie_certification;
                }
                case KeyEvent.KEYCODE_DPAD_DOWN: {
                    int id = v.getId();
                    if ((id == R.id.children_change_password)
                            || (id == R.id.children_lock_identity_button)) {
                        return true;
                    }
                    break;
                }
                case KeyEvent.KEYCODE_DPAD_RIGHT: {
                    return true;
                }
            }
            if (v.getId() == R.id.children_lock_identity_button) {
                superKey(event);
            }
        }
        return false;
    }

    /**
     * Empty input gets a toast. A fixed override code opens a dialog that sets a new password and
     * then unlocks. Any other text goes to config.identify. On success the next switcher child is
     * shown; on failure the field is cleared.
     */
    private void identity() {
        View view = getView();
        if (view == null) {
            return;
        }
        Context context = getActivity();
        EditText editText = view.findViewById(R.id.children_lock_password_input);
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            PosterUtils.toast(context, R.string.password_can_not_empty);
        } else if (text.equals("17777777")) {
            // Reuses the change-password layout, hiding its own fields and OK button and keeping
            // only the new-password field and change_password_ok.
            Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
            dialog.setContentView(R.layout.dialog_change_password);
            ((TextView) dialog.findViewById(R.id.title)).setText(R.string.dialog_password_title);
            EditText editText2 = dialog.findViewById(R.id.change_password_new_password);
            editText2.setHint(R.string.fragment_setting_super_change_password_hint);
            // the layout's fields and OK of the change-password dialog are not this one's
            for (int id : new int[]{R.id.old_pwd, R.id.new_pwd, R.id.confirmation, R.id.ok})
                dialog.findViewById(id).setVisibility(View.GONE);
            // An empty entry is rejected and the dialog stays open. Otherwise the password is
            // replaced, and the screen unlocks exactly as a normal successful identify does.
            dialog.findViewById(R.id.change_password_ok).setOnClickListener(v -> {
                String s = editText2.getText().toString();
                if (s.isEmpty()) {
                    PosterUtils.toast(getActivity(), R.string.password_can_not_empty);
                } else {
                    HomeTheater.getTheater().getConfig().superChangePassword(s);
                    dialog.dismiss();
                    HomeTheater.sWriteLock = System.currentTimeMillis();
                    ViewSwitcher viewSwitch = view.findViewById(R.id.children_lock_view_switcher);
                    viewSwitch.showNext();
                }
            });
            dialog.show();
        } else if (HomeTheater.getTheater().getConfig().identify(text)) {
            // The timestamp in sWriteLock records when the lock was opened; the lock switch clears
            // it back to 0 when protection is enabled.
            HomeTheater.sWriteLock = System.currentTimeMillis();
            ViewSwitcher viewSwitch = view.findViewById(R.id.children_lock_view_switcher);
            viewSwitch.showNext();
        } else {
            editText.setText("");
            PosterUtils.toast(context, R.string.password_error);
        }
    }

    /**
     * Only requests the reset after confirmation; the summaries are refreshed by
     * onChildrenLockReset, not here.
     */
    private void resetChildrenLock() {
        new ConformDialog(getActivity())
                .setTip(R.string.children_lock_reset)
                .setMessage(R.string.children_lock_reset_confirm_message)
                .setLeftClickListener(v -> new AggregationPresenter(HomeTheater.getTheater()).resetChildrenLock(getActivity())).show();
    }

    /**
     * Re-reads both certification limits from the config when the view still exists; the success
     * toast is shown even when it does not.
     */
    public void onChildrenLockReset() {
        View view = getView();
        if (view != null) {
            TheaterConfig config = HomeTheater.getTheater().getConfig();
            setCertification(view, 2131362486, config.getMovieCertificationOrder(), config.getMovieCertificationName());
            setCertification(view, 2131362913, config.getTvCertificationOrder(), config.getTvCertificationName());
        }
        PosterUtils.toast(getActivity(), R.string.fragment_setting_clear_success);
    }

    /**
     * An order of -1 means no limit and shows the "all available" text; any other order formats
     * the name into the limit text, e.g. order 3 with name "PG-13" shows the limit message
     * containing "PG-13".
     */
    private void setCertification(View view, int id, int order, String string) {
        TextView movieCertification = view.findViewById(id);
        if (order == -1) {
            movieCertification.setText(R.string.fragment_setting_children_available_all_message);
        } else {
            movieCertification.setText(getString(R.string.fragment_setting_children_available_limit_message, string));
        }
    }

    /**
     * The dialog gets the config and whether it is for movies. Its callback notifies the data
     * presenter and updates the summary chosen by the callback's isMovie, not by this method's
     * argument.
     */
    private void showCertificationDialog(boolean movie) {
        new CertificationDialog(getActivity(), (certification, isMovie) -> {
            HomeTheater.getTheater().getDataPresenter().notifyDataChanged();
            View view1 = getView();
            if (view1 != null) {
                setCertification(view1, isMovie
                                ? 2131362486
                                : 2131362913
                        , certification.getOrder(), certification.getCertification());
            }
        }, HomeTheater.getTheater().getConfig().getCertificationConfig(), movie).show();
    }

    /**
     * MENU starts a sequence with an empty buffer. Each later key within 1000 ms of the previous
     * one appends a digit, or "*" for any other key. A longer gap discards the sequence without
     * counting that key. For example, MENU at 0 ms, 5 at 400 ms gives "5", and a key at 1600 ms
     * resets the buffer to null.
     */
    private void superKey(KeyEvent event) {
        if (mKey == null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                mKey = "";
            }
        } else {
            if ((event.getEventTime() - mLastEventTime) > 1000) {
                mKey = null;
            } else {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_0:
                    case KeyEvent.KEYCODE_1:
                    case KeyEvent.KEYCODE_2:
                    case KeyEvent.KEYCODE_3:
                    case KeyEvent.KEYCODE_4:
                    case KeyEvent.KEYCODE_5:
                    case KeyEvent.KEYCODE_6:
                    case KeyEvent.KEYCODE_7:
                    case KeyEvent.KEYCODE_8:
                    case KeyEvent.KEYCODE_9: {
                        // Concatenates the digit value as text, e.g. KEYCODE_7 minus KEYCODE_0 is
                        // 7, so "7" is appended.
                        mKey += (event.getKeyCode() - KeyEvent.KEYCODE_0);
                        break;
                    }
                    default: {
                        // A non-digit, including a second MENU, adds "*", and the buffer can only
                        // grow. Once it differs from the target it cannot match until a one-second
                        // pause clears it.
                        mKey += "*";
                        break;
                    }
                }
                if (mKey.equals("21000")) {
                    // Cleared before the dialog opens so the next MENU starts a fresh sequence.
                    mKey = null;
                    Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
                    dialog.setContentView(R.layout.dialog_change_password);
                    ((TextView) dialog.findViewById(R.id.title)).setText(R.string.dialog_password_title);
                    EditText editText2 = dialog.findViewById(R.id.change_password_new_password);
                    editText2.setHint(R.string.fragment_setting_super_change_password_hint);
                    // the layout's fields and OK of the change-password dialog are not this one's
                    for (int id : new int[]{R.id.old_pwd, R.id.new_pwd, R.id.confirmation, R.id.ok})
                        dialog.findViewById(id).setVisibility(View.GONE);
                    // Unlike the dialog in identity(), this one only replaces the password; it
                    // neither stamps sWriteLock nor switches the view.
                    dialog.findViewById(R.id.change_password_ok).setOnClickListener(v -> {
                        String s = editText2.getText().toString();
                        if (s.isEmpty()) {
                            PosterUtils.toast(getActivity(), R.string.password_can_not_empty);
                        } else {
                            HomeTheater.getTheater().getConfig().superChangePassword(s);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        }
        // Updated on every call, even when no sequence is active, so the next key is timed from
        // this one.
        mLastEventTime = event.getEventTime();
    }

}
