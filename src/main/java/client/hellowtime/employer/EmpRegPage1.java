/*
 * Collects the employer's personal details for the first registration tab and hands them on
 * through public static fields, not return values. One TextWatcher, shared by all four text
 * fields, recomputes every static on each keystroke, so each value always matches the current text
 * of its field. The picker result handler fills the Base64 picture. The Continue button only moves
 * the pager to the next tab and checks nothing. getSpinnerIndex is a standalone helper that picks
 * a spinner entry by its text.
 */
package client.hellowtime.employer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import client.hellowtime.R;
import client.hellowtime.hallowMain.MyValidator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * First registration tab: name, designation, e-mail, password and a profile picture. A field that
 * is empty or fails its check leaves its static null, which EmpRegPage3 refuses.
 */
public class EmpRegPage1 extends Fragment {

    /**
     * Read by the other registration tabs. Each stays null until its field holds acceptable text,
     * and the picture stays null until an image is loaded.
     */
    public static String empRegName, empRegDesgn, empRegEmailId, empRegPassword, employerProfilePicInBase64;
    /**
     * Request code that onActivityResult matches to tell this picker's result from any other.
     */
    static final int PICK_PROFILE_PIC = 1;
    EditText nameEmpReg, desgnEmpReg, emailEmpReg, passwEmpReg;
    ImageView profilePic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_emp_reg_page1, container, false);
        Button next = (Button) view.findViewById(R.id.btnContinueEmpRegPage1);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Index 1 is the Company tab of EmployerRegFragmentAdapter. Any exception is
                    // printed and the current tab stays.
                    EmployerRegistration.viewPagerEmpReg.setCurrentItem(1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        profilePic = (ImageView) view.findViewById(R.id.imgEmpRegProfilePic);
        profilePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult with the same request code.
                startActivityForResult(pick, PICK_PROFILE_PIC);
            }
        });

        nameEmpReg = (EditText) view.findViewById(R.id.edtEmpRegName);
        desgnEmpReg = (EditText) view.findViewById(R.id.edtEmpRegDesignation);
        emailEmpReg = (EditText) view.findViewById(R.id.edtEmpRegEmailId);
        passwEmpReg = (EditText) view.findViewById(R.id.edtEmpRegPassword);
        // Shared by all four fields, so a change in any one field rewrites all four statics from
        // the current text.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                empRegName = nameEmpReg.length() > 0 ? nameEmpReg.getText().toString() : null;
                empRegDesgn = desgnEmpReg.length() > 0 ? desgnEmpReg.getText().toString() : null;
                if (MyValidator.EmailID(emailEmpReg.getText().toString())) {
                    empRegEmailId = emailEmpReg.getText().toString();
                } else {
                    empRegEmailId = null;
                    // The error shows only for non-empty text, so clearing the field resets the
                    // static without a warning.
                    if (emailEmpReg.length() > 0)
                        emailEmpReg.setError("Invalid Email-Id");
                }
                // Length is counted in characters: "abc123" (6) is kept, while "abc12" (5) leaves
                // the static null.
                if (passwEmpReg.length() >= 6) {
                    empRegPassword = passwEmpReg.getText().toString();
                } else {
                    empRegPassword = null;
                    if (passwEmpReg.length() > 0)
                        passwEmpReg.setError("Password Length must be min 6...");
                }
            }
        };
        nameEmpReg.addTextChangedListener(watcher);
        desgnEmpReg.addTextChangedListener(watcher);
        emailEmpReg.addTextChangedListener(watcher);
        passwEmpReg.addTextChangedListener(watcher);
        return view;
    }

    /**
     * Keeps the picked image as Base64 text and shows it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing result Intent leaves the earlier
        // picture in place.
        if (requestCode != PICK_PROFILE_PIC || resultCode != Activity.RESULT_OK || data == null)
            return;
        try {
            InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies the stream in 8 KB chunks until read reports no more bytes, so an image of
            // any size is read whole.
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
            in.close();
            // NO_WRAP keeps the Base64 text on one line. On any read failure the catch leaves the
            // previous value untouched.
            employerProfilePicInBase64 = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            profilePic.setImageBitmap(BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the last index whose value equals key, ignoring case. With no match it returns 0,
     * so the first entry is selected.
     */
    public static int getSpinnerIndex(String key, ArrayList<String> stringList) {
        int currentSelectIndex = 0;
        try {
            int count = 0;
            // A null entry throws, and the catch then returns the last match found before it.
            // Example: key "b" with list ["a","B","b"] matches at 1 and then at 2, so it returns
            // 2.
            for (String curVal : stringList) {
                if (curVal.equalsIgnoreCase(key)) {
                    currentSelectIndex = count;
                }
                count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentSelectIndex;
    }
}
