/*
 * Shows a screen telling users how to get their gathering streamed live, with a header, Persian
 * instruction text, and phone and email lines they can tap. onCreateView inflates the layout,
 * loads one font from assets and applies it to each text view, fills in the texts in code, and
 * attaches click listeners that open the dialer or an email chooser. Any exception during this
 * setup is logged, and the inflated view is returned in whatever state it reached.
 */
package ir.dalvoria.fragments;

import android.content.ActivityNotFoundException;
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
import android.widget.TextView;

import ir.dalvoria.R;

public class heyat_shoma extends Fragment {

    /**
     * Inflated layout, kept so it can be returned even when setup stops partway.
     */
    private View root;
    private Typeface mTypeface;
    private TextView heyat_shoma_header, heyat_shoma_matn, heyat_shoma_matn2, heyat_shoma_matn3,
            heyat_shoma_matn4;

    int[] colors = {
            Color.parseColor("#ffffffff"),
            Color.parseColor("#009900"),
            Color.parseColor("#00BD9C"),
            Color.parseColor("#227FBB"),
            Color.parseColor("#7F8C8D"),
            Color.parseColor("#FFCC5C"),
            Color.parseColor("#D55400"),
            Color.parseColor("#6f6f6f")
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        root = inflater.inflate(R.layout.heyat_shoma, container, false);
        try {
            // The asset path comes from the R.string.font resource. If that asset is missing,
            // createFromAsset throws, the catch below runs, and none of the views after this line
            // get their font, text or listeners.
            mTypeface = Typeface.createFromAsset(getActivity().getAssets(),getResources().getString(R.string.font));
            heyat_shoma_header = (TextView) root.findViewById(R.id.heyat_shoma_header);
            heyat_shoma_header.setTypeface(mTypeface);

            heyat_shoma_matn = (TextView) root.findViewById(R.id.heyat_shoma_matn);
            // This text replaces whatever the layout defines for this view.
            heyat_shoma_matn.setText("می‌خواهید هیأت خودتان را بر روی «عقیق» پخش زنده کنید:\n" +
                    "- \tبا عقیق تماس بگیرید و هیأت خود را معرفی کنید.\n" +
                    "- \tیک کانال اختصاصی برای هیأت خود ایجاد کنید.\n" +
                    "- \tنرم‌افزار لحظه‌نگار را نصب کنید.\n" +
                    "- \tاینترنت مناسب تهیه کنید.\n" +
                    "- \tاز دستگاه میکسر، خروجی صدا بگیرید.\n" +
                    "- \tپخش زنده را به راحتی انجام دهید!\n" +
                    "\n" +
                    "راه‌های ارتباطی با عقیق:");
            heyat_shoma_matn.setTypeface(mTypeface);

            heyat_shoma_matn2 = (TextView) root.findViewById(R.id.heyat_shoma_matn2);
            heyat_shoma_matn2.setTypeface(mTypeface);
            heyat_shoma_matn2.setText("تلفن: 02100001234");
            heyat_shoma_matn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL only opens the dialer with the number filled in and does not
                    // place the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:02100001234"));
                    try {
                        // When no app can dial, the exception is caught and the tap does nothing.
                        startActivity(callIntent);
                    } catch (ActivityNotFoundException ex) {
                    }
                }
            });

            heyat_shoma_matn3 = (TextView) root.findViewById(R.id.heyat_shoma_matn3);
            heyat_shoma_matn3.setTypeface(mTypeface);
            heyat_shoma_matn3.setText("ایمیل: live@contact.example");
            heyat_shoma_matn3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type narrows the targets to apps that handle email.
                    i.setType("message/rfc822");
                    i.putExtra(Intent.EXTRA_EMAIL, new String[] {
                            "live@contact.example"
                    });
                    i.putExtra(Intent.EXTRA_SUBJECT, "Dalvoria_App");

                    // Restricting the package means only the Gmail app can receive this intent.
                    i.setPackage("com.google.android.gm");
                    try {
                        startActivity(Intent.createChooser(i, "ارسال ایمیل"));
                    } catch (ActivityNotFoundException ex) {
                    }
                }
            });

        }
        catch (Exception e){
            // The exception is logged at debug level only, and the view below is still returned.
            Log.d("Exception",e.toString());
        }

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
