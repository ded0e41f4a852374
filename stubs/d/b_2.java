// Minified name of androidx.appcompat.app.AppCompatActivity.
package d;

import androidx.appcompat.app.AppCompatActivity;

public class b_2 extends AppCompatActivity {
}
