package base;

import androidx.appcompat.app.AppCompatActivity;

/** Common base of the v1 screens; they use only the AppCompatActivity API. */
public class BaseActivity extends AppCompatActivity {
}
