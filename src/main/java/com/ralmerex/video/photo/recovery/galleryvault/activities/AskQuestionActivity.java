/*
 * Lets the user either set a security question and answer or, when started with a true
 * isFromForget extra, answer the stored question to reach a password reset. onCreate binds the
 * views, reads the mode flag, then initViews fills the question field and attaches the click
 * handlers, so the flag must be read before initViews runs. Answers live in the private "Password"
 * preferences file, keyed by the full question text; submit writes that entry in setup mode and
 * compares against it in recovery mode.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.ui.attrs.BaseActivity;

import com.ralmerex.video.photo.recovery.R;
import com.ralmerex.video.photo.recovery.activity.HomeActivity;

import app.update.PrefsHelper;

import java.util.Map;

public class AskQuestionActivity extends BaseActivity {
    /**
     * Stays false unless the launching intent carries the extra, so a plain launch means setup
     * mode.
     */
    public boolean isFromForget = false;
    public Button submitButton;
    public AutoCompleteTextView questionInput;
    public EditText answerInput;
    /**
     * Opened as the "Password" file in onCreate; each answer is stored under its question string
     * as the key.
     */
    public SharedPreferences prefs;
    public String selectedQuestion = "";
    public ImageView backButton, dropDownIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);

        prefs = getSharedPreferences("Password", Context.MODE_PRIVATE);

        dropDownIcon = findViewById(R.id.ivDropDown);
        answerInput = findViewById(R.id.edt_answer);
        questionInput = findViewById(R.id.edt_question);
        submitButton = findViewById(R.id.btn_submit);
        backButton = findViewById(R.id.iv_back);

        // Must precede initViews, which branches on isFromForget and uses the views found above.
        readForgetFlag();
        initViews();

    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onSubmitClicked(View view) {
        // The field text itself becomes the preference key, e.g. "What's your dream job?" with
        // answer "Pilot" stores that question mapped to "Pilot".
        selectedQuestion = questionInput.getText().toString();
        if (!isFromForget) {
            if (answerInput.getText().length() == 0) {
                Toast.makeText(AskQuestionActivity.this, "Please Enter Your Answer", Toast.LENGTH_SHORT).show();
            } else if (answerInput.getText().length() != 0 && !selectedQuestion.equals("")) {
                Toast.makeText(AskQuestionActivity.this, "Password Set Successfully", Toast.LENGTH_SHORT).show();
                prefs.edit().putString(selectedQuestion, answerInput.getText().toString()).apply();
                PrefsHelper.putBoolean("enter_password", true);
                PrefsHelper.putBoolean("redirect_home", true);
                startActivity(new Intent(this, VaultMainActivity.class));
                finish();
            } else if (answerInput.getText().length() != 0 && selectedQuestion.endsWith("")) {
                Toast.makeText(AskQuestionActivity.this, "Please Select Question", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The stored answer is compared ignoring case, so "pilot" matches "Pilot"; a question
            // with no stored entry gives null, which equalsIgnoreCase treats as a mismatch, so the
            // user sees "Wrong Answer".
            if (answerInput.getText().toString().equalsIgnoreCase(prefs.getString(selectedQuestion, null))) {
                dropDownIcon.setVisibility(View.GONE);
                PrefsHelper.putBoolean("redirect_home", false);
                // The reset extra is set to true for PasswordActivity, and this screen is finished
                // so back does not return to it.
                startActivity(new Intent(AskQuestionActivity.this, PasswordActivity.class).putExtra("reset", true));
                PrefsHelper.putBoolean("is_firsttime", false);
                finish();
            } else {
                Toast.makeText(AskQuestionActivity.this, "Wrong Answer", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void readForgetFlag() {
        // getBooleanExtra falls back to false when the key is absent.
        if (getIntent().getExtras() != null) {
            isFromForget = getIntent().getBooleanExtra("isFromForget", false);
        }
    }

    public final void initViews() {
        if (!isFromForget) {
            Log.e("TAG", "initView: false ==> ");
            ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,
                    this.getResources().getStringArray(R.array.array_question));

            // A one-element array lets the anonymous listener assign a value, since captured
            // locals must be effectively final.
            final String[] selected = new String[1];
            questionInput.setAdapter(arrayAdapter);
            // With the cursor hidden and every tap opening the list, the field behaves as a picker
            // over the question resource.
            questionInput.setCursorVisible(false);
            questionInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> av, View view, int index,
                                        long id) {
                    questionInput.showDropDown();
                    selected[0] = (String) av.getItemAtPosition(index);
                    Toast.makeText(AskQuestionActivity.this, selected[0], Toast.LENGTH_SHORT);
                }
            });
            questionInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    questionInput.showDropDown();
                }
            });
        } else {
            Log.e("TAG", "initView: true ==> ");
            dropDownIcon.setVisibility(View.GONE);
            // Scans every stored key and shows whichever matches one of the six known questions;
            // other keys in the file are ignored, and if several match, the one visited last stays
            // in the field.
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                switch (entry.getKey()) {
                    case "What's your mother's name?":
                        questionInput.setText("What's your mother's name?");
                        break;
                    case "What's your father's name?":
                        questionInput.setText("What's your father's name?");
                        break;
                    case "What's your dream job?":
                        questionInput.setText("What's your dream job?");
                        break;
                    case "What's your pets name?":
                        questionInput.setText("What's your pets name?");
                        break;
                    case "What's your favorite movie?":
                        questionInput.setText("What's your favorite movie?");
                        break;
                    case "In what city did you parents meet?":
                        questionInput.setText("In what city did you parents meet?");
                        break;
                }
            }
        }
         backButton.setOnClickListener(view -> onBackClicked(view));
        submitButton.setOnClickListener(view -> onSubmitClicked(view));
    }

    @Override
    public void onBackPressed() {
        // In recovery mode back simply closes this screen.
        if (isFromForget) {
            super.onBackPressed();
            finish();
        } else {
            // In setup mode back erases every entry in the "Password" file, not just this
            // question, and then opens HomeActivity.
            prefs.edit().clear().apply();
            startActivity(new Intent(this, HomeActivity.class));
        }
    }
}
