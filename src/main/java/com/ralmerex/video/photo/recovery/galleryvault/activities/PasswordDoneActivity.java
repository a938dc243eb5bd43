/*
 * Runs a four-character unlock code screen. Each call to onClickPasswordClick appends the tapped
 * view's tag to enteredPassword and fills the next of four dot images, and filledCount is the
 * cursor that the tap, backspace and forgot handlers all share. On the fourth entry the code is
 * compared with the "password" value from PrefsHelper. A match opens VaultMainActivity and
 * finishes this screen. A mismatch clears the entry, shakes the dots, shows a toast and blanks the
 * dots 300 ms later. The forgot link resets the entry and opens AskQuestionActivity with
 * isFromForget set.
 */
package com.ralmerex.video.photo.recovery.galleryvault.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ralmerex.video.photo.recovery.R;

import app.update.PrefsHelper;

public class PasswordDoneActivity extends AppCompatActivity {
    public ImageView dot1;
    public ImageView dot2;
    public ImageView dot3;
    public ImageView dot4;
    public ImageView backButton;
    /**
     * Its length tracks filledCount, and backspace relies on that when it deletes at index
     * filledCount - 1.
     */
    public StringBuilder enteredPassword;
    /**
     * Empty when nothing is stored, so a four-character entry cannot match until a password is
     * saved.
     */
    public String savedPassword;
    public ConstraintLayout dotLayout;
    public TextView forgotText;

    /**
     * Ranges from 0 to 4 and drops back to 0 once the fourth entry is checked, so backspace never
     * sees 4.
     */
    public int filledCount = 0;
    public int backspaceCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_done);

        dot1 = findViewById(R.id.imageDot1);
        dot2 = findViewById(R.id.imageDot2);
        dot3 = findViewById(R.id.imageDot3);
        dot4 = findViewById(R.id.imageDot4);

        dotLayout = findViewById(R.id.linearDot);
        forgotText = findViewById(R.id.tv_forgot);
        backButton = findViewById(R.id.iv_back);


        enteredPassword = new StringBuilder();
        savedPassword = PrefsHelper.getString("password", "");

        backButton.setOnClickListener(view -> onBackIconClick(view));
        forgotText.setOnClickListener(view -> onForgotClick(view));

    }

    private void onBackIconClick(View view) {
        onBackPressed();
    }


    private void onForgotClick(View view) {
        // Clearing here means that coming back from the question screen starts a fresh attempt.
        enteredPassword.delete(0, enteredPassword.length());
        this.filledCount = 0;
        view.setEnabled(true);
        this.dot1.setImageResource(R.drawable.ic_rectangle);
        this.dot2.setImageResource(R.drawable.ic_rectangle);
        this.dot3.setImageResource(R.drawable.ic_rectangle);
        this.dot4.setImageResource(R.drawable.ic_rectangle);
        Intent mIntent = new Intent(PasswordDoneActivity.this, AskQuestionActivity.class);
        mIntent.putExtra("isFromForget", true);
        startActivity(mIntent);
    }

    public void onClickPasswordBack(View view) {
        int backspaces = this.backspaceCount + 1;
        this.backspaceCount = backspaces;
        if (backspaces == 1) {
            int filled = this.filledCount;
            // Removes the last character, and with nothing typed no branch matches. Example: after
            // 7 and 3, filledCount is 2, so index 1 (the 3) is removed and dot2 empties.
            if (filled == 1) {
                this.filledCount = 0;
                enteredPassword.deleteCharAt(0);
                dot1.setImageResource(R.drawable.ic_rectangle);
            } else if (filled == 2) {
                this.filledCount = 1;
                enteredPassword.deleteCharAt(1);
                dot2.setImageResource(R.drawable.ic_rectangle);

            } else if (filled == 3) {
                this.filledCount = 2;
                enteredPassword.deleteCharAt(2);
                dot3.setImageResource(R.drawable.ic_rectangle);
            }
            this.backspaceCount = 0;
        }
    }


    public void onClickPasswordClick(View view) {
        // Each branch refills all dots up to the new count, so the dots match filledCount whatever
        // they showed before.
        this.filledCount++;
        if (this.filledCount == 1) {
            dot1.setImageResource(R.drawable.ic_rectangle_fill);
        }
        if (this.filledCount == 2) {
            dot1.setImageResource(R.drawable.ic_rectangle_fill);
            dot2.setImageResource(R.drawable.ic_rectangle_fill);
        }
        if (this.filledCount == 3) {
            dot1.setImageResource(R.drawable.ic_rectangle_fill);
            dot2.setImageResource(R.drawable.ic_rectangle_fill);
            dot3.setImageResource(R.drawable.ic_rectangle_fill);
        }
        if (this.filledCount == 4) {
            dot1.setImageResource(R.drawable.ic_rectangle_fill);
            dot2.setImageResource(R.drawable.ic_rectangle_fill);
            dot3.setImageResource(R.drawable.ic_rectangle_fill);
            dot4.setImageResource(R.drawable.ic_rectangle_fill);
            // Stops the key that completed the code from adding a fifth character; it is enabled
            // again 300 ms after a mismatch.
            view.setEnabled(false);
        }
        // append(Object) adds String.valueOf the tag, so each tag must give exactly one character
        // for the length check and the delete indexes to hold.
        enteredPassword.append(view.getTag());
        if (this.filledCount == 4) {
            this.filledCount = 0;
            // Read again: a reset through the question may have changed it while this screen waited.
            savedPassword = PrefsHelper.getString("password", "");
            if (enteredPassword.toString().equals(savedPassword)) {
                startActivity(new Intent(this, VaultMainActivity.class));
                finish();
            } else {
                enteredPassword.delete(0, enteredPassword.length());
                Animation animationShake = AnimationUtils.loadAnimation(PasswordDoneActivity.this, R.anim.shake);
                this.dotLayout.startAnimation(animationShake);
                // Posts to this thread's looper; the 300 ms wait leaves the filled dots showing
                // while the shake starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        view.setEnabled(true);

                        dot1.setImageResource(R.drawable.ic_rectangle);
                        dot2.setImageResource(R.drawable.ic_rectangle);
                        dot3.setImageResource(R.drawable.ic_rectangle);
                        dot4.setImageResource(R.drawable.ic_rectangle);
                    }
                }, 300);

                Toast.makeText(this, "Password Wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
