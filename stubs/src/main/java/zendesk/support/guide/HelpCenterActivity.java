// Stand-in for the Zendesk help centre (no service here): a plain screen showing, as text in its body, the
// name, the email, and the FAQ list or section id it was opened with.
package zendesk.support.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows only this text and loads no articles, unlike Zendesk's help centre.
 */
public class HelpCenterActivity extends Activity {
    public static void show(Context context, String name, String email, String key, String id) {
        context.startActivity(new Intent(context, HelpCenterActivity.class).putExtra("name", name)
                .putExtra("email", email).putExtra(key, id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean section = intent.hasExtra("section");
        TextView body = new TextView(this);
        body.setPadding(48, 48, 48, 48);
        body.setTextSize(18);
        body.setText("Name: " + intent.getStringExtra("name") + "\nEmail: " + intent.getStringExtra("email")
                + (section ? "\nSection: " + intent.getStringExtra("section") : "\nFAQ list: " + intent.getStringExtra("faqList")));
        setTitle("Help centre");
        setContentView(body);
    }
}
