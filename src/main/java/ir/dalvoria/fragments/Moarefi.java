/*
 * Shows a static about screen. It inflates the about layout, applies the font asset named by
 * R.string.font to three text views and fills the body with a fixed Persian description. Each of
 * the three logo images opens a web page through an ACTION_VIEW intent.
 */
package ir.dalvoria.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.dalvoria.R;

public class Moarefi extends Fragment {


    private ImageView dalvoria_logo;
    private ImageView mavi_logo;
    private ImageView lahzenegar_logo;
    private TextView about_us_header;
    private TextView textview_piadesazifani;
    private TextView about_us_matn;
    private Typeface mTypeface;

    private View root;


    /**
     * Same values as the palette in All_posts. No entry is read in this class.
     */
    int[] colors = {Color.parseColor("#ffffffff"),
            Color.parseColor("#009900"),//fll pr sabz
            Color.parseColor("#00BD9C"),
            Color.parseColor("#227FBB"),
            Color.parseColor("#7F8C8D"),//tot-tosi
            Color.parseColor("#FFCC5C"),//toot fari
            Color.parseColor("#D55400"),
            Color.parseColor("#6f6f6f"),//khakestari tosi
    };

    /**
     * The layout is returned even when setup fails. Font loading and every listener sit inside one
     * try block, so a missing view or font asset stops the remaining setup at that point and is
     * only logged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.about, container, false);

            try {
                mTypeface = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.font));

                about_us_header = (TextView) root.findViewById(R.id.about_us_header);
                about_us_header.setTypeface(mTypeface);

                textview_piadesazifani = (TextView) root.findViewById(R.id.textview_piadesazifani);
                textview_piadesazifani.setTypeface(mTypeface);

                about_us_matn = (TextView) root.findViewById(R.id.about_us_matn);
                about_us_matn.setTypeface(mTypeface);
              // Any body text set in the layout is replaced by this fixed string at runtime.
              about_us_matn.setText("اپلیکیشن عقیق\n" +
                      "نسخه 1.0\n" +
                      "به وسیله‌ی این اپلیکیشن، هیأت‌های سراسر کشور می‌توانند پخش زنده‌ی صوتی هیأت خود را به سمع هزاران مخاطب داخل و خارج از کشور برسانند. نسخه جاری صرفاً بر بستر اندروید ارائه شده و در آینده بر روی پلتفرم‌های دیگر نیز عرضه خواهد شد. منتظر پیشنهادات شما هستیم.\n");

                mavi_logo = (ImageView) root.findViewById(R.id.mavi_logo);
                // These listeners run later, at click time, so exceptions thrown inside them are
                // outside this try block.
                mavi_logo.setOnClickListener(new View.OnClickListener() {
                    @Override
                public void onClick(View view) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio-one.example/"));
                        startActivity(browserIntent);
                    }});

                lahzenegar_logo = (ImageView) root.findViewById(R.id.lahzenegar_logo);
                lahzenegar_logo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://partner-two.example/"));
                        startActivity(browserIntent);
                    }
                });
                dalvoria_logo = (ImageView) root.findViewById(R.id.dalvoria_logo);
                dalvoria_logo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-home.example/"));
                        startActivity(browserIntent);
                    }

                });
            } catch (Exception e) {
                // Logged under the tag Exception, after which the partly set-up root is returned.
                Log.d("Exception", e.toString());
            }




        return root;
		}
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
