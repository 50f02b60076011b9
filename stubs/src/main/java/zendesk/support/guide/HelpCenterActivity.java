// Stand-in for the Zendesk help centre (no service here): a plain screen showing what it was opened with.
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class HelpCenterActivity extends Activity {
    public static void show(Context context, String name, String email, String key, String id) {
        context.startActivity(new Intent(context, HelpCenterActivity.class).putExtra("name", name)
                .putExtra("email", email).putExtra(key, id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(String.valueOf(getIntent().getExtras()));
    }
}
