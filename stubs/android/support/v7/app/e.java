// Stand-in: AppCompatActivity under the short name the code was compiled against.
package android.support.v7.app;

public class e extends AppCompatActivity {
}
