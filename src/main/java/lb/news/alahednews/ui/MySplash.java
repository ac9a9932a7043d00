/*
 * Starts MainActivity from onCreate and then finishes itself, so this screen leaves the back stack
 * at once and the home screen is what remains.
 */
package lb.news.alahednews.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import lb.news.alahednews.MainActivity;

/**
 * Opens the home screen and steps aside.
 */
public class MySplash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
