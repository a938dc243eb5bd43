/*
 * Collects a 4-digit password from digit buttons whose tags supply the digits, with one filled dot
 * per digit. The first complete entry is held as firstPassword while the title asks for
 * confirmation. A matching second entry is saved; a mismatch clears both entries, shakes the dots,
 * shows a toast and starts over. Backspace removes only the last digit of the current entry.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmerex.video.photo.recovery.R;

import app.update.PrefsHelper;

/**
 * Sets the vault's 4-digit password: entered twice, then stored as "password", which
 * PasswordDoneActivity asks for. A first setup goes on to AskQuestionActivity for the security
 * question; a reset ("reset" extra, after the question was answered) opens the vault.
 */
public class PasswordActivity extends AppCompatActivity {
    public ImageView[] dots;
    public TextView titleText;
    /**
     * The entry being typed; it never holds more than four characters because it is emptied as
     * soon as it reaches four.
     */
    public StringBuilder enteredPassword = new StringBuilder();
    /**
     * Null while the first entry is being typed.
     */
    public String firstPassword;
    public boolean reset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_done);
        reset = getIntent().getBooleanExtra("reset", false);
        dots = new ImageView[]{findViewById(R.id.imageDot1), findViewById(R.id.imageDot2), findViewById(R.id.imageDot3), findViewById(R.id.imageDot4)};
        titleText = findViewById(R.id.tv_title);
        titleText.setText("Set password");
        // The shared layout's forgot link is hidden, since no password exists yet to recover.
        findViewById(R.id.tv_forgot).setVisibility(View.GONE);
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());
    }

    public void onClickPasswordClick(View view) {
        if (enteredPassword.length() == 4) {
            return;
        }
        // The digit is the clicked view's tag, so each digit button has to carry its digit as its
        // tag.
        enteredPassword.append(view.getTag());
        showDots();
        if (enteredPassword.length() < 4) {
            return;
        }
        String password = enteredPassword.toString();
        // Emptied before the comparison, so the next tap starts a new entry.
        enteredPassword.setLength(0);
        if (firstPassword == null) {
            firstPassword = password;
            titleText.setText("Confirm password");
        } else if (firstPassword.equals(password)) {
            PrefsHelper.putString("password", password);
            startActivity(new Intent(this, reset ? VaultMainActivity.class : AskQuestionActivity.class));
            finish();
            return;
        } else {
            firstPassword = null;
            titleText.setText("Set password");
            findViewById(R.id.linearDot).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            Toast.makeText(this, "Password does not match", Toast.LENGTH_SHORT).show();
        }
        // The fourth dot stays filled for 300 ms, and then showDots redraws from the now empty
        // entry.
        view.postDelayed(this::showDots, 300);
    }

    public void onClickPasswordBack(View view) {
        if (enteredPassword.length() > 0) {
            enteredPassword.setLength(enteredPassword.length() - 1);
            showDots();
        }
    }

    public void showDots() {
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageResource(i < enteredPassword.length() ? R.drawable.ic_rectangle_fill : R.drawable.ic_rectangle);
        }
    }
}
