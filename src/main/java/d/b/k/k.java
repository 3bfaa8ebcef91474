package d.b.k;

import androidx.appcompat.app.AppCompatActivity;

/**
 * androidx.appcompat.app.AppCompatActivity under its shrunk name.
 */
public class k extends AppCompatActivity {
}
