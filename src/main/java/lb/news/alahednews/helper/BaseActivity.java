/*
 * An empty AppCompatActivity subclass with no added behaviour.
 */
package lb.news.alahednews.helper;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
